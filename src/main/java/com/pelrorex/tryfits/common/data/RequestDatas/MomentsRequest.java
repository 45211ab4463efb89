package com.pelrorex.tryfits.common.data.RequestDatas;

import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.net.request.BaseRequest;

import java.lang.reflect.Type;

/**
 * A request of the moments area (timelines, likes, delete, report, text): method, path, body and
 * the type of the answer.
 */
public class MomentsRequest<T> extends BaseRequest<T> {
    private final NetConfig.HttpMethod method;
    private final String url;
    private final Object body;
    private final Type resultType;

    public MomentsRequest(NetConfig.HttpMethod method, String url, Object body, Type resultType) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.resultType = resultType;
    }

    @Override
    protected Class<T> getResultClass() {
        return null;
    }

    @Override
    protected Type getResultType() {
        return resultType;
    }

    @Override
    public NetConfig.HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object getBody() {
        return body;
    }
}
