/*
 * Hands out the main and improve service interfaces, each obtained from XApi.get against the same
 * AppUrl.BASE_URL.
 */
package com.lanvero.bjlysh.net;

import cn.droidlover.xdroidmvp.net.XApi;

/**
 * The backend's calls, at AppUrl.BASE_URL.
 */
public class Api {
    public static MainService getApiMain() {
        return XApi.get(AppUrl.BASE_URL, MainService.class);
    }

    public static ImproveService getApiImprove() {
        return XApi.get(AppUrl.BASE_URL, ImproveService.class);
    }
}
