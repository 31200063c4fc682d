package com.qh.profit.bean;

import java.io.Serializable;

/**
 * Fee of a withdrawal. feeRate is a fraction, e.g. 0.05 for 5%.
 */
public class WithdrawFeeBean implements Serializable {

    /**
     * feeRate : 0.05
     * fee : 0.5
     */

    private double feeRate;//手续费率
    private double fee;//手续费

    public double getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
