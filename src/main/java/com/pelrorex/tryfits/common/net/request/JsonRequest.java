package com.pelrorex.tryfits.common.net.request;

import com.pelrorex.tryfits.common.net.NetConfig;

import java.lang.reflect.Type;

/**
 * A request given by its method, path, body (sent as JSON with POST and PUT) and the type of the
 * answer.
 */
public class JsonRequest<T> extends BaseRequest<T> {
    private final NetConfig.HttpMethod method;
    private final String url;
    private final Object body;
    private final Type resultType;

    public JsonRequest(NetConfig.HttpMethod method, String url, Object body, Type resultType) {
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
