/*
 * Serializable record of one account entry. It carries the amount, its status codes, its source,
 * the payment order number and type, and the cashName, cashAccount and cashProf fields. Every
 * member is a plain getter or setter without validation, so values are kept exactly as set.
 */
package com.lanvero.bjlysh.components.improve.my.model;

import java.io.Serializable;

public class Water implements Serializable{

    private String accountDetailId;
    private String amountId;
    /**
     * capitalStatu and amountStatu are separate int codes; this class gives them no meaning or
     * range.
     */
    private int capitalStatu;
    /**
     * The amount is a String, so its formatting is kept as given, and it must be parsed before any
     * arithmetic.
     */
    private String amount;
    private int amountStatu;
    private String cashName;
    private String cashAccount;
    private String cashProf;
    /**
     * createTime is a String here, unlike the long createTime in Reward.
     */
    private String createTime;
    private String payBody;
    /**
     * amountSource is an int code stored without checks.
     */
    private int amountSource;
    private String payOrderNo;
    private int payType;
    /**
     * meFlag is read through the is-prefixed getter isMeFlag, the JavaBeans convention for
     * booleans.
     */
    private boolean meFlag;

    public boolean isMeFlag() {
        return meFlag;
    }

    public void setMeFlag(boolean meFlag) {
        this.meFlag = meFlag;
    }

    public String getAccountDetailId() {
        return accountDetailId;
    }

    public void setAccountDetailId(String accountDetailId) {
        this.accountDetailId = accountDetailId;
    }

    public String getAmountId() {
        return amountId;
    }

    public void setAmountId(String amountId) {
        this.amountId = amountId;
    }

    public int getCapitalStatu() {
        return capitalStatu;
    }

    public void setCapitalStatu(int capitalStatu) {
        this.capitalStatu = capitalStatu;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getAmountStatu() {
        return amountStatu;
    }

    public void setAmountStatu(int amountStatu) {
        this.amountStatu = amountStatu;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayBody() {
        return payBody;
    }

    public void setPayBody(String payBody) {
        this.payBody = payBody;
    }

    public int getAmountSource() {
        return amountSource;
    }

    public void setAmountSource(int amountSource) {
        this.amountSource = amountSource;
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

    public String getCashName() {
        return cashName;
    }

    public void setCashName(String cashName) {
        this.cashName = cashName;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cashAccount) {
        this.cashAccount = cashAccount;
    }

    public String getCashProf() {
        return cashProf;
    }

    public void setCashProf(String cashProf) {
        this.cashProf = cashProf;
    }


}
