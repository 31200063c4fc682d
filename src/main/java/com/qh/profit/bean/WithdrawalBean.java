package com.qh.profit.bean;

/**
 * One withdrawal amount option, built on the client.
 */
public class WithdrawalBean {

    private int money;//金额，元
    private boolean defaultX;//是否选中

    public WithdrawalBean(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isDefaultX() {
        return defaultX;
    }

    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }
}
