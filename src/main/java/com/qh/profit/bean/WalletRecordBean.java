/*
 * Carries one balance change record as plain string fields with getters and setters; being
 * Serializable, it can be put into an Intent or Bundle whole.
 */
package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One wallet change record. status "0" is in progress and "1" done; other values carry a
 * remark with the reason.
 */
public class WalletRecordBean implements Serializable {

    private String title;
    private String icon;
    /**
     * Kept as text, so any sum or comparison must parse it first.
     */
    private String amount;//金额
    private String changeTime;//变动时间
    /**
     * A string, so it must be compared with "0" and "1" as text, not as numbers.
     */
    private String status;
    private String remark;//原因

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
