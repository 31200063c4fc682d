/*
 * Carries one sign-in reward with two independent flags, one for whether it may be claimed and one
 * for whether it has been.
 */
package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One sign-in welfare reward.
 */
public class WelfareBean implements Serializable {

    private int id;
    private String title;
    /**
     * Set apart from hasObtain; nothing here keeps the two flags consistent.
     */
    private boolean canObtain;//是否可以领取
    private boolean hasObtain;//是否已领取

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanObtain() {
        return canObtain;
    }

    public void setCanObtain(boolean canObtain) {
        this.canObtain = canObtain;
    }

    public boolean isHasObtain() {
        return hasObtain;
    }

    public void setHasObtain(boolean hasObtain) {
        this.hasObtain = hasObtain;
    }
}
