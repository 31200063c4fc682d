package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One row of the invite ranking.
 */
public class RankRecordBean implements Serializable {

    /**
     * rank : 1
     * mobile : 138****0000
     * validNum : 12
     */

    private int rank;//名次
    private String mobile;
    private int validNum;//有效徒弟数

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getValidNum() {
        return validNum;
    }

    public void setValidNum(int validNum) {
        this.validNum = validNum;
    }
}
