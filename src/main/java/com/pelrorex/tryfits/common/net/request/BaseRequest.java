/*
 * Subclasses give the method, path and result class; HttpManager builds the call from getUrl,
 * getMethod and getBody and parses the answer with resultType.
 */
package com.pelrorex.tryfits.common.net.request;

import com.pelrorex.tryfits.common.net.NetConfig;

import java.lang.reflect.Type;

/**
 * A request to the server: its path under the domain, its method, the type of its JSON result and,
 * for POST and PUT, its body.
 *
 * @param <T> the result
 */
public abstract class BaseRequest<T> {
    protected abstract Class<T> getResultClass();

    /**
     * The result's full type, for generic results that have no Class.
     */
    protected Type getResultType() {
        // Override this for generic results such as a list, whose element type a Class cannot
        // carry.
        return getResultClass();
    }

    public abstract NetConfig.HttpMethod getMethod();

    public abstract String getUrl();

    /**
     * The object sent as JSON with POST and PUT; none by default.
     */
    public Object getBody() {
        return null;
    }

    /**
     * The public, final entry point to the protected hook.
     */
    public final Type resultType() {
        return getResultType();
    }
}
