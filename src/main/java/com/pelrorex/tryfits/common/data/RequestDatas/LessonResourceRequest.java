/*
 * Requests the file resource list for a lesson by GET on /resources/lessons/{id}. The lesson's
 * fields are copied into strings once in the constructor, and getResultType supplies the generic
 * list type used to parse the response.
 */
package com.pelrorex.tryfits.common.data.RequestDatas;

import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.net.request.BaseRequest;
import com.pelrorex.tryfits.common.net.NetConfig;

import java.lang.reflect.Type;
import java.util.List;

public class LessonResourceRequest extends BaseRequest<List<FileResourceResponse>> {
    private String id;
    private String version;
    private String cid;

    public LessonResourceRequest(Lesson lesson) {
        // Each null lesson field becomes an empty string, so the URL never contains "null" for
        // these values; version is turned into a string by concatenation.
        this.id = lesson.getId() == null ? "" : lesson.getId();
        this.version = lesson.getVersion() == null ? "" : lesson.getVersion() + "";
        this.cid = lesson.getCid() == null ? "" : lesson.getCid();
    }

    // A generic list has no usable Class; the result type comes from getResultType instead.
    @Override
    protected Class<List<FileResourceResponse>> getResultClass() {
        return null;
    }

    @Override
    protected Type getResultType() {
        // The anonymous TypeToken subclass keeps the full generic type List<FileResourceResponse>,
        // which a plain Class cannot express.
        return new TypeToken<List<FileResourceResponse>>() {
        }.getType();
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return NetConfig.HttpMethod.GET;
    }

    @Override
    public String getUrl() {
        // Id "7", version 3 and cid "c1" give "/resources/lessons/7?version=3&cid=c1".
        return String.format("/resources/lessons/%s?version=%s&cid=%s", id, version, cid);
    }

}
