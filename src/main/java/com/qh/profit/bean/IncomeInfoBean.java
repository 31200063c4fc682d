/*
 * Mutable, serializable holder for a balance and a withdrawn total, both double, and an int card
 * count. It only stores what the setters or a deserializer put in, and every field starts at zero.
 */
package com.qh.profit.bean;

import java.io.Serializable;

public class IncomeInfoBean implements Serializable {

    /**
     * balance : 0
     * totalWithdraw : 100
     * cardCount : 1
     */

    private double balance;
    private double totalWithdraw;
    private int cardCount;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalWithdraw() {
        return totalWithdraw;
    }

    public void setTotalWithdraw(double totalWithdraw) {
        this.totalWithdraw = totalWithdraw;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }
}
