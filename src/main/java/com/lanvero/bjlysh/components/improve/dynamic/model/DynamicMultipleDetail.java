package com.lanvero.bjlysh.components.improve.dynamic.model;

import com.lanvero.bjlysh.net.BaseModel;

/**
 * Response wrapper whose result holds a single DynamicMultiple.
 */
public class DynamicMultipleDetail extends BaseModel {
    private DynamicMultiple result;

    public DynamicMultiple getResult() {
        return result;
    }
}
