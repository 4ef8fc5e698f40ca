package com.lanvero.bjlysh.components.improve.dynamic.service;

import android.os.Bundle;

import com.lanvero.bjlysh.utils.IdUtil;

/**
 * One task of a publish service: the Bundle it was started with and an id of its own.
 */
public class ServiceModel {
    private final String id = IdUtil.createIdbyUUID();
    private final Bundle bundle;

    public ServiceModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getId() {
        return id;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
