/*
 * Requests the file resource list for a plan by GET on /resources/plans/{id}. The constructor
 * copies the plan's id, upId and version into strings, and the generic result type comes from
 * getResultType because getResultClass returns null.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.net.request.BaseRequest;
import com.pelrorex.tryfits.common.net.NetConfig;

import java.lang.reflect.Type;
import java.util.List;

public class PlanResourceRequest extends BaseRequest<List<FileResourceResponse>> {
    private String id;
    private String version;
    private String upId;

    public PlanResourceRequest(Plan plan) {
        // Null plan fields become empty strings; version is converted to text by appending an
        // empty string.
        this.id = plan.getId() == null ? "" : plan.getId();
        this.upId = plan.getUpId() == null ? "" : plan.getUpId();
        this.version = plan.getVersion() == null ? "" : plan.getVersion() + "";
    }

    // A generic list has no usable Class; the result type comes from getResultType instead.
    @Override
    protected Class<List<FileResourceResponse>> getResultClass() {
        return null;
    }

    @Override
    protected Type getResultType() {
        // Builds the generic type through an anonymous TypeToken subclass so the response can be
        // parsed as a typed list.
        return new TypeToken<List<FileResourceResponse>>() {
        }.getType();
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return NetConfig.HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        // Here upId comes before version: id "5", upId "u2", version 1 give
        // "/resources/plans/5?upId=u2&version=1".
        return String.format("/resources/plans/%s?upId=%s&version=%s", id, upId, version);
    }

}
