/*
 * URL constants, read once when the class loads.
 */
package com.ixnetro;

/**
 * Addresses of the forum server. The host comes from the system property forum.host, so no address
 * is fixed in code; picture paths that the server returns are relative to the host.
 */
public final class ServerUrls {
    /**
     * The value is fixed at class load, so forum.host must be set before this class is first used.
     * The host must end in a slash because the other URLs append to it.
     */
    public static final String host = System.getProperty("forum.host", "http://localhost:8080/");
    public static final String baseUrl = host + "api/";
    public static final String API_URL = baseUrl;
    public static final String IMAGE_URL = host;
}
