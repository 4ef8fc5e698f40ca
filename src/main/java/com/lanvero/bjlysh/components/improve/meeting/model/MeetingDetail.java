/*
 * BaseModel subclass whose result field holds one Meeting, exposed through a plain getter and
 * setter.
 */
package com.lanvero.bjlysh.components.improve.meeting.model;

import com.lanvero.bjlysh.net.BaseModel;

public class MeetingDetail extends BaseModel {


    private Meeting result;

    public Meeting getResult() {
        return result;
    }

    public void setResult(Meeting result) {
        this.result = result;
    }

}
