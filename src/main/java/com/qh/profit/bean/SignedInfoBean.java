package com.qh.profit.bean;

import java.io.Serializable;

/**
 * Sign-in state of the user: signDay is the run of days signed, signed is 1 when today is
 * already signed.
 */
public class SignedInfoBean implements Serializable {

    /**
     * signDay : 2
     * signed : 0
     */

    private int signDay;//已连续签到天数
    private int signed;//今天是否已签到，1-已签到

    public int getSignDay() {
        return signDay;
    }

    public void setSignDay(int signDay) {
        this.signDay = signDay;
    }

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }
}
