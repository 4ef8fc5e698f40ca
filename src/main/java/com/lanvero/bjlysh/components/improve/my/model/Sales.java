/*
 * One distributor's figures, as the sales/info answer carries them. The money amounts are strings
 * shown as given, and the counts are ints. SalesCenterActivity adds the three team counts for its
 * total and passes the whole object to SalesTeamActivity.launch, which its Serializable type
 * allows. Only level and the three team counts have setters.
 */
package com.lanvero.bjlysh.components.improve.my.model;

import java.io.Serializable;

/**
 * A distributor's figures: earnings, orders, team sizes by level, and who sponsored them.
 */
public class Sales implements Serializable {
    private String userName;
    private String headImg;
    private String sponsorName;
    /**
     * The amounts are kept as strings and shown exactly as the backend formats them; nothing here
     * parses them or adds them up.
     */
    private String money;
    private String okMoney;
    private String notMoney;
    private String salesMoney;
    /**
     * ordersCount and detailCount are shown on the center screen as plain numbers.
     */
    private int ordersCount;
    private int detailCount;
    /**
     * How many levels of team the user may see, 1 to 3.
     */
    private int level;
    /**
     * Team sizes for the first, second and third levels; the center screen shows their sum, e.g. 4
     * + 0 + 1 shows 5.
     */
    private int firstCount;
    private int secondCount;
    private int thirdCount;

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getMoney() {
        return money;
    }

    public String getOkMoney() {
        return okMoney;
    }

    public String getNotMoney() {
        return notMoney;
    }

    public String getSalesMoney() {
        return salesMoney;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public int getDetailCount() {
        return detailCount;
    }

    public int getLevel() {
        return level;
    }

    /**
     * There is no range check, so values outside 1 to 3 are stored as given.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public void setFirstCount(int firstCount) {
        this.firstCount = firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public void setThirdCount(int thirdCount) {
        this.thirdCount = thirdCount;
    }
}
