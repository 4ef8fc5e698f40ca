/*
 * A Serializable circle record holding its id, name and store id, six boolean flags, and the
 * blocks it shows as ChannelEntity items. Every field has a plain getter and setter with no
 * checks, so the strings and the block list can be null. An instance can be passed whole in a
 * Bundle or Intent, as ArticleItem's businessCircle is.
 */
package com.lanvero.bjlysh.components.improve.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * A circle, its rules for members and the blocks it shows.
 */
public class CircleItem implements Serializable {
    private String id;
    private String circleName;
    private String storeId;
    /**
     * The flags are primitive booleans, so any flag left unset reads as false rather than null.
     */
    private boolean joinFlag;
    private boolean hasVipSystemFlag;
    private boolean userVerifyFlag;
    private boolean needWorkFlag;
    private boolean vipFlag;
    private boolean blackFlag;
    /**
     * The setter stores the caller's list and the getter returns that same reference, so changing
     * the returned list changes this circle's blocks. ChannelEntity ids -10 to -3 name the
     * built-in blocks.
     */
    private List<ChannelEntity> selectedBlockList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isJoinFlag() {
        return joinFlag;
    }

    public void setJoinFlag(boolean joinFlag) {
        this.joinFlag = joinFlag;
    }

    public boolean isHasVipSystemFlag() {
        return hasVipSystemFlag;
    }

    public void setHasVipSystemFlag(boolean hasVipSystemFlag) {
        this.hasVipSystemFlag = hasVipSystemFlag;
    }

    public boolean isUserVerifyFlag() {
        return userVerifyFlag;
    }

    public void setUserVerifyFlag(boolean userVerifyFlag) {
        this.userVerifyFlag = userVerifyFlag;
    }

    public boolean isNeedWorkFlag() {
        return needWorkFlag;
    }

    public void setNeedWorkFlag(boolean needWorkFlag) {
        this.needWorkFlag = needWorkFlag;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    public boolean isBlackFlag() {
        return blackFlag;
    }

    public void setBlackFlag(boolean blackFlag) {
        this.blackFlag = blackFlag;
    }

    public List<ChannelEntity> getSelectedBlockList() {
        return selectedBlockList;
    }

    public void setSelectedBlockList(List<ChannelEntity> selectedBlockList) {
        this.selectedBlockList = selectedBlockList;
    }
}
