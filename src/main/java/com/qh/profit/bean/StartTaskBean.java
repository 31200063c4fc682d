package com.qh.profit.bean;

import java.io.Serializable;

/**
 * Reply to starting a task, holding the new execution id.
 */
public class StartTaskBean implements Serializable {

    private String execId;//执行id

    public String getExecId() {
        return execId;
    }

    public void setExecId(String execId) {
        this.execId = execId;
    }
}
