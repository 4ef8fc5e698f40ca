/*
 * The logged-in user's id and nickname, plus flags for their standing in the current circle: VIP,
 * blacklisted, real-name status, and work verification with a company. Every field has a plain
 * getter and setter with no checks. The class is Serializable, so the whole object can be stored
 * or passed as one value.
 */
package com.lanvero.bjlysh.components.login.model;

import java.io.Serializable;

/**
 * The logged-in user and the standing in the current circle that the permission gates read.
 */
public class UserInfo implements Serializable {
    private String id;
    private String nickName;
    /**
     * Both flags are false when absent, as Java defaults boolean fields.
     */
    private boolean circleVipFlag;
    private boolean circleBlackFlag;
    /**
     * 2 means the real-name verification passed.
     */
    private int verifyStatus;
    /**
     * No link between these two is enforced, so either can be set without the other.
     */
    private boolean circleWorkVerifyGlobal;
    private String circleCompany;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isCircleVipFlag() {
        return circleVipFlag;
    }

    public void setCircleVipFlag(boolean circleVipFlag) {
        this.circleVipFlag = circleVipFlag;
    }

    public boolean isCircleBlackFlag() {
        return circleBlackFlag;
    }

    public void setCircleBlackFlag(boolean circleBlackFlag) {
        this.circleBlackFlag = circleBlackFlag;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    /**
     * Any int is stored as given; only 2 has a stated meaning.
     */
    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public boolean isCircleWorkVerifyGlobal() {
        return circleWorkVerifyGlobal;
    }

    public void setCircleWorkVerifyGlobal(boolean circleWorkVerifyGlobal) {
        this.circleWorkVerifyGlobal = circleWorkVerifyGlobal;
    }

    public String getCircleCompany() {
        return circleCompany;
    }

    public void setCircleCompany(String circleCompany) {
        this.circleCompany = circleCompany;
    }
}
