package com.qh.profit.bean;

import java.io.Serializable;

/**
 * Reply to a task commit. status is "pass", "fail" or "audit".
 */
public class ReportBean implements Serializable {

    /**
     * status : audit
     */

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
