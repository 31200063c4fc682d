package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One day of the sign-in rule. signed and enable are set on the client from the signed-day
 * count.
 */
public class SignDayBean implements Serializable {

    /**
     * day : 1
     * amount : 0.1
     */

    private int day;//第几天
    private float amount;//签到奖励
    private boolean signed;//是否已签到
    private boolean enable;//是否可以签到

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
