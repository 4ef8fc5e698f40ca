/*
 * Network response model that extends BaseModel with a single Reward held in its result field.
 */
package com.lanvero.bjlysh.components.improve.my.model;

import com.lanvero.bjlysh.net.BaseModel;

public class RewardResult extends BaseModel {

    private Reward result;

    public Reward getResult() {
        return result;
    }

    public void setResult(Reward result) {
        this.result = result;
    }
}
