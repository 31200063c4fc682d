/*
 * Serializable holder of reward figures: three double amounts and four int counts, each read and
 * written on its own through getters and setters.
 */
package com.qh.profit.bean;

import java.io.Serializable;

public class RewardDetailBean implements Serializable {

    /**
     * income : 0
     * comingIncome : 0
     * todayIncome : 0
     * totalNum : 1
     * todayNum : 1
     * totalValidNum : 1
     * todayValidNum : 1
     */

    private double income;
    /**
     * comingIncome and todayIncome are separate stored values, and none of the three amounts is
     * derived from another here, so whoever fills the bean must set each one.
     */
    private double comingIncome;
    private double todayIncome;
    /**
     * The four counts are not checked against one another, so nothing here keeps todayNum at or
     * below totalNum, or a valid count at or below its matching total; all start at 0.
     */
    private int totalNum;
    private int todayNum;
    private int totalValidNum;
    private int todayValidNum;

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getComingIncome() {
        return comingIncome;
    }

    public void setComingIncome(double comingIncome) {
        this.comingIncome = comingIncome;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(int todayNum) {
        this.todayNum = todayNum;
    }

    public int getTotalValidNum() {
        return totalValidNum;
    }

    public void setTotalValidNum(int totalValidNum) {
        this.totalValidNum = totalValidNum;
    }

    public int getTodayValidNum() {
        return todayValidNum;
    }

    public void setTodayValidNum(int todayValidNum) {
        this.todayValidNum = todayValidNum;
    }
}
