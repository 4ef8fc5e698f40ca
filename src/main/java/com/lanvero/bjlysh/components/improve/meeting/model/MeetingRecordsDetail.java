/*
 * BaseModel subclass whose result field holds one MeetingRecords, exposed through a plain getter
 * and setter.
 */
package com.lanvero.bjlysh.components.improve.meeting.model;

import com.lanvero.bjlysh.net.BaseModel;

public class MeetingRecordsDetail extends BaseModel {


    private MeetingRecords result;

    public MeetingRecords getResult() {
        return result;
    }

    public void setResult(MeetingRecords result) {
        this.result = result;
    }

}
