/*
 * Carries one task from a task list reply as plain fields with getters and setters and no checks;
 * being Serializable, it can be put into an Intent or Bundle whole.
 */
package com.qh.profit.bean;

import java.io.Serializable;

/**
 * One task in a task list.
 */
public class TaskBean implements Serializable {

    private String taskId;//任务id
    private String title;//标题
    private String description;//描述
    private String keywords;//关键词
    private String icon;//图标
    private float unitPrice;//收益
    /**
     * A float with no unit fixed by this class; whatever unit the reply uses is kept as is.
     */
    private float pkgSize;//安装包大小
    /**
     * Only the value 1 means the task can start now; any other value, including the default 0 when
     * the reply omits the field, means it cannot yet, and availableDate then holds the start.
     */
    private int availableFlag;//是否到了开始时间，1-可以开始
    private String availableDate;//开始日期

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    public float getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(float pkgSize) {
        this.pkgSize = pkgSize;
    }

    public int getAvailableFlag() {
        return availableFlag;
    }

    public void setAvailableFlag(int availableFlag) {
        this.availableFlag = availableFlag;
    }

    public String getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(String availableDate) {
        this.availableDate = availableDate;
    }
}
