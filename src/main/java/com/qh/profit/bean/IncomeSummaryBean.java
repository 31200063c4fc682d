/*
 * Serializable holder of four float income amounts, with plain getters and setters and no logic
 * between them.
 */
package com.qh.profit.bean;

import java.io.Serializable;

public class IncomeSummaryBean implements Serializable {

    /**
     * totalIncome : 251.0
     */

    private float inviteIncome;
    private float taskIncome;
    /**
     * totalIncome is stored as given, not summed from the invite, task and sign-in amounts, so
     * setting those three leaves getTotalIncome unchanged. As a float, an amount such as 251.0 is
     * exact, but most decimal fractions such as 0.1 are not.
     */
    private float totalIncome;
    private float signinIncome;

    public float getInviteIncome() {
        return inviteIncome;
    }

    public void setInviteIncome(float inviteIncome) {
        this.inviteIncome = inviteIncome;
    }

    public float getTaskIncome() {
        return taskIncome;
    }

    public void setTaskIncome(float taskIncome) {
        this.taskIncome = taskIncome;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public float getSigninIncome() {
        return signinIncome;
    }

    public void setSigninIncome(float signinIncome) {
        this.signinIncome = signinIncome;
    }
}
