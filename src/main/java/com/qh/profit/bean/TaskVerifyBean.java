/*
 * Carries one audit record of a task execution as plain fields with getters and setters and no
 * checks; being Serializable, it can be put into an Intent or Bundle whole.
 */
package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One task audit record. status is "pass", "fail" or "audit".
 */
public class TaskVerifyBean implements Serializable {

    private String execId;//执行id
    private String title;//标题
    private String keywords;//关键词
    private String icon;//图标
    /**
     * A double here, while TaskBean keeps its reward as a float, so the same amount may print with
     * different digits in the two places.
     */
    private double unitPrice;//收益
    /**
     * Kept as the raw string from the reply; nothing here parses or formats it.
     */
    private String auditTime;//审核时间
    /**
     * Matched as text, so case matters, and a missing field leaves null, which equals none of the
     * three values.
     */
    private String status;//审核状态

    public String getExecId() {
        return execId;
    }

    public void setExecId(String execId) {
        this.execId = execId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
