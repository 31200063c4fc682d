/*
 * Serializable holder of three strings, two URL fields and a reason, with plain getters and
 * setters, no validation, and every field null until set.
 */
package com.qh.profit.bean;

import java.io.Serializable;

public class TaskFailBean implements Serializable {

    private String scUrl;
    private String upUrl;
    private String reason;

    public String getScUrl() {
        return scUrl;
    }

    public void setScUrl(String scUrl) {
        this.scUrl = scUrl;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
