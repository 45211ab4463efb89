/*
 * Shared network settings: the connect and read timeouts in milliseconds and the four HTTP
 * methods.
 */
package com.pelrorex.tryfits.common.net;

public class NetConfig {
    public static final int CONNECT_TIMEOUT_MILLIS = 10000;
    public static final int READ_TIMEOUT_MILLIS = 20000;

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
