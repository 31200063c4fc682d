package com.qh.profit.bean;

import android.support.v7.widget.AppCompatEditText;

/**
 * One extra info field of a task commit: the field's label and the edit box holding the user's
 * answer. Built on the client only, never sent as JSON.
 */
public class CommitInfoBean {

    private String info;//字段名称
    private AppCompatEditText appCompatEditText;//输入框

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public AppCompatEditText getAppCompatEditText() {
        return appCompatEditText;
    }

    public void setAppCompatEditText(AppCompatEditText appCompatEditText) {
        this.appCompatEditText = appCompatEditText;
    }
}
