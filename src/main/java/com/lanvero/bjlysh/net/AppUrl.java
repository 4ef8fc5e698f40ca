package com.lanvero.bjlysh.net;

/**
 * Addresses of the app's servers. Each is read once from a system property, so a run can point the
 * app at other hosts; BASE_URL ends in "/".
 */
public class AppUrl {
    public static final String BASE_URL = System.getProperty("bjlysh.base_url", "http://127.0.0.1:8080/");
    public static final String STS_SERVER = System.getProperty("bjlysh.sts_server", "http://127.0.0.1:8081/sts");
}
