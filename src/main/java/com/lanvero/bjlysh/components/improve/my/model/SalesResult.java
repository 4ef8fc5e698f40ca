/*
 * Network response model that extends BaseModel with a single Sales object held in its result
 * field.
 */
package com.lanvero.bjlysh.components.improve.my.model;

import com.lanvero.bjlysh.net.BaseModel;

public class SalesResult extends BaseModel {
    private Sales result;

    public Sales getResult() {
        return result;
    }

    public void setResult(Sales result) {
        this.result = result;
    }
}
