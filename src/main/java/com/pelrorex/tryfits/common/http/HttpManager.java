/*
 * execute returns a Flowable that, once subscribed, sends one HTTP request on an io thread and
 * parses the JSON answer into the request's result type with Gson. The domain and network state
 * are read when execute is called, so a Flowable subscribed later still uses those values.
 * Failures arrive as IOException when offline or on a transport failure, or ApiException for a
 * status of 400 or more, and errorKind turns either into a number.
 */
package com.pelrorex.tryfits.common.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormevio.sports.fitness.util.DomainUtils;
import com.pelrorex.tryfits.common.net.NetConfig;
import com.pelrorex.tryfits.common.net.NetUtils;
import com.pelrorex.tryfits.common.net.request.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a BaseRequest against the selected domain over HTTP, on an io thread, and gives its JSON
 * result as the request's type.
 */
public class HttpManager {
    /**
     * Error kind of a request that could not reach the server.
     */
    public static final int ERROR_NETWORK = -2;
    private static final HttpManager instance = new HttpManager();
    /**
     * volatile so that a Gson set by init on one thread is seen by send on the io threads.
     */
    private volatile Gson gson;

    public static HttpManager getInstance() {
        return instance;
    }

    public void init() {
        gson = new Gson();
    }

    public <T> Flowable<T> execute(final Context context, final BaseRequest<T> request) {
        final String domain = DomainUtils.getDomain(context);
        final boolean online = NetUtils.isNetworkAvailable(context);
        return Flowable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                if (!online) {
                    throw new IOException("no network");
                }
                return send(domain, request);
            }
        }).subscribeOn(Schedulers.io());
    }

    private <T> T send(String domain, BaseRequest<T> request) throws IOException {
        // Created here when init was never called; two threads may each create one, and the later
        // write is kept.
        if (gson == null) {
            init();
        }
        String path = request.getUrl();
        // Joins with exactly one slash: trailing slashes leave the domain and one is added when
        // the path lacks it, so h// with v1/x gives h/v1/x, as does h with /v1/x.
        URL url = new URL(domain.replaceAll("/+$", "") + (path.startsWith("/") ? path : "/" + path));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(NetConfig.CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(NetConfig.READ_TIMEOUT_MILLIS);
        connection.setRequestMethod(request.getMethod().name());
        Object body = request.getBody();
        // Only POST and PUT send a body; on GET or DELETE getBody is ignored even when set.
        if (body != null && (request.getMethod() == NetConfig.HttpMethod.POST || request.getMethod() == NetConfig.HttpMethod.PUT)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Sends the request and waits for the status; a connect or read timeout throws here as an
        // IOException.
        int status = connection.getResponseCode();
        String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        connection.disconnect();
        if (status >= 400) {
            String message = text;
            try {
                // A JSON object's message field is used when present; a parse failure, a
                // non-object body or a missing message throws a RuntimeException that is caught,
                // leaving the raw text.
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                message = json.get("message").getAsString();
            } catch (RuntimeException ignored) {
                // not a JSON error body: the text itself is the message
            }
            throw new ApiException(status, message);
        }
        // A body that does not match the result type makes Gson throw a JsonSyntaxException, which
        // is not an IOException, so errorKind reports 0 for it.
        return gson.fromJson(text, request.resultType());
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The kind of a request's error: the HTTP status the server answered with, ERROR_NETWORK when
     * the server could not be reached, 0 for an answer that could not be read.
     */
    public static int errorKind(Throwable error) {
        // ApiException is checked first because it is itself an IOException: a 404 answer gives
        // 404, a timeout or no network gives -2, and a parse failure gives 0.
        if (error instanceof ApiException) {
            return ((ApiException) error).status;
        }
        return error instanceof IOException ? ERROR_NETWORK : 0;
    }

    /**
     * The server answered with an error status.
     */
    public static class ApiException extends IOException {
        public final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }

        /**
         * The server's message, as screens show it.
         */
        @Override
        public String toString() {
            return getMessage();
        }
    }
}
