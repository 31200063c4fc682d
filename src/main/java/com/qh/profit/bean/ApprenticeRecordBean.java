package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One apprentice in the invite list. income is kept as the server's text, so it is shown as
 * sent.
 */
public class ApprenticeRecordBean implements Serializable {

    /**
     * name : 138****0000
     * joinDate : 2019-06-01
     * income : 1.5
     */

    private String name;
    private String joinDate;
    private String income;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
