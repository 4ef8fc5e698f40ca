/*
 * Serializable record of one reward payment between two users. It holds the amount, the payment
 * order number and type, the creation time, and the item the reward was attached to. That item
 * sits in two typed fields, one ArticleItem and one DynamicMultiple, alongside a plain composeId
 * and composeType. Every member is a plain getter or setter with no checks.
 */
package com.lanvero.bjlysh.components.improve.my.model;

import com.lanvero.bjlysh.components.improve.article.model.ArticleItem;
import com.lanvero.bjlysh.components.improve.dynamic.model.DynamicMultiple;
import com.lanvero.bjlysh.components.improve.model.User;

import java.io.Serializable;

public class Reward implements Serializable {
    /**
     * No setter clears composeTrends or checks composeType, so callers decide which compose field
     * is filled.
     */
    private ArticleItem composeArticle;
    private DynamicMultiple composeTrends;
    private String id;
    private String composeId;
    private int composeType;
    private double rewardMoney;
    private String payOrderNo;
    private int payType;
    /**
     * Stored as a long, unlike the String createTime in Water.
     */
    private long createTime;
    /**
     * user and toUser are separate User objects for the two sides of the reward.
     */
    private User user;
    private User toUser;

    public ArticleItem getComposeArticle() {
        return composeArticle;
    }

    public void setComposeArticle(ArticleItem composeArticle) {
        this.composeArticle = composeArticle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComposeId() {
        return composeId;
    }

    public void setComposeId(String composeId) {
        this.composeId = composeId;
    }

    public int getComposeType() {
        return composeType;
    }

    public void setComposeType(int composeType) {
        this.composeType = composeType;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DynamicMultiple getComposeTrends() {
        return composeTrends;
    }

    public void setComposeTrends(DynamicMultiple composeTrends) {
        this.composeTrends = composeTrends;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getToUser() {
        return toUser;
    }

    public void setToUser(User toUser) {
        this.toUser = toUser;
    }
}
