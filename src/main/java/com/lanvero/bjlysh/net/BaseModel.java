package com.lanvero.bjlysh.net;

import java.io.Serializable;

/**
 * Fields every backend answer carries: code 200 means success, msg says why otherwise.
 */
public class BaseModel implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
