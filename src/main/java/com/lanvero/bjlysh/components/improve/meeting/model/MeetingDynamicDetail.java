/*
 * BaseModel subclass whose result field holds one MeetingDynamic, exposed through a plain getter
 * and setter.
 */
package com.lanvero.bjlysh.components.improve.meeting.model;

import com.lanvero.bjlysh.net.BaseModel;

public class MeetingDynamicDetail extends BaseModel {


    private MeetingDynamic result;

    public MeetingDynamic getResult() {
        return result;
    }

    public void setResult(MeetingDynamic result) {
        this.result = result;
    }

}
