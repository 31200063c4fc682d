/*
 * Serializable holder of sign-in state: record counts, a sign-in income and whether today is
 * already signed, with plain accessors.
 */
package com.qh.profit.bean;

import java.io.Serializable;

public class SignInfoBean implements Serializable {

    /**
     * totalSignRecords : 3
     * cumulative : 3
     * todayHadSignIn : false
     */

    private int totalSignRecords;
    /**
     * signInIncome is an int, unlike the float and double amounts in the other income beans, so it
     * holds whole units only and cannot keep a fractional value.
     */
    private int signInIncome;
    /**
     * Defaults to false, so a bean whose flag was never set reads as not signed in today.
     */
    private boolean todayHadSignIn;
    private int cumulative;

    public int getTotalSignRecords() {
        return totalSignRecords;
    }

    public void setTotalSignRecords(int totalSignRecords) {
        this.totalSignRecords = totalSignRecords;
    }

    public int getSignInIncome() {
        return signInIncome;
    }

    public void setSignInIncome(int signInIncome) {
        this.signInIncome = signInIncome;
    }

    public boolean isTodayHadSignIn() {
        return todayHadSignIn;
    }

    public void setTodayHadSignIn(boolean todayHadSignIn) {
        this.todayHadSignIn = todayHadSignIn;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }
}
