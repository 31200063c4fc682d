/*
 * Serializable description of one task: identifiers, display text, pricing, app-store fields and
 * flags, plus an ordered list of StepsBean, each of which may carry a list of SampleScListBean
 * entries. All three classes implement Serializable because Java serialization writes the whole
 * object graph, and a non-serializable element in steps or sampleScList would make writing the
 * outer bean fail. The classes carry no logic. Lists are stored and returned by reference, so
 * changes made through a getter's result show up in the bean, and every list stays null until a
 * setter assigns one.
 */
package com.qh.profit.bean;

import java.io.Serializable;
import java.util.List;

public class TaskDetailBean implements Serializable {
    private String taskId;//任务id
    private String execId;//执行id execid
    private String title;//标题
    private String keywords;//关键词
    /**
     * Size and prices are doubles with no unit stated in code. unitPrice and retentionPrice are
     * independent fields, and nothing here adds them or the step prices together.
     */
    private double pkgSize;//安装包大小
    private double unitPrice;//当前收益
    private double retentionPrice;
    private String icon;//图标
    /**
     * The bundle and app-store fields are plain strings. appStoreRank is kept as text, not a
     * number, so any numeric use needs parsing first.
     */
    private String bundleId;
    private String appStore;
    private String appStorePkg;
    private String appStoreRank;
    private boolean canceld;
    private int isKeywordTask;//是否是关键词任务，0-不是，1-是关键词任务
    private int retentionFlag;//是否需要完成留存任务
    /**
     * remainSeconds is an int that the bean never decrements; it stays at whatever value was last
     * set.
     */
    private int remainSeconds;
    /**
     * steps is held in the order received. The bean does not sort by StepsBean.step, so list
     * position and step number can differ.
     */
    private List<StepsBean> steps;
    /**
     * extraDatas is a list of strings with no structure for its entries; it is null until set.
     */
    private List<String> extraDatas;

    public int getRetentionFlag() {
        return retentionFlag;
    }

    public void setRetentionFlag(int retentionFlag) {
        this.retentionFlag = retentionFlag;
    }

    public List<String> getExtraDatas() {
        return extraDatas;
    }

    public void setExtraDatas(List<String> extraDatas) {
        this.extraDatas = extraDatas;
    }

    public double getRetentionPrice() {
        return retentionPrice;
    }

    public void setRetentionPrice(double retentionPrice) {
        this.retentionPrice = retentionPrice;
    }

    public int getIsKeywordTask() {
        return isKeywordTask;
    }

    public void setIsKeywordTask(int isKeywordTask) {
        this.isKeywordTask = isKeywordTask;
    }

    public boolean isCanceld() {
        return canceld;
    }

    public void setCanceld(boolean canceld) {
        this.canceld = canceld;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getExecId() {
        return execId;
    }

    public void setExecId(String execId) {
        this.execId = execId;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public double getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(double pkgSize) {
        this.pkgSize = pkgSize;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getAppStore() {
        return appStore;
    }

    public void setAppStore(String appStore) {
        this.appStore = appStore;
    }

    public String getAppStorePkg() {
        return appStorePkg;
    }

    public void setAppStorePkg(String appStorePkg) {
        this.appStorePkg = appStorePkg;
    }

    public String getAppStoreRank() {
        return appStoreRank;
    }

    public void setAppStoreRank(String appStoreRank) {
        this.appStoreRank = appStoreRank;
    }

    public List<StepsBean> getSteps() {
        return steps;
    }

    public void setSteps(List<StepsBean> steps) {
        this.steps = steps;
    }

    /**
     * One step of a task. Serializable like TaskDetailBean, which holds a list of them.
     */
    public static class StepsBean implements Serializable {
        /**
         * step and stepId are separate fields. Only stepId is shared with the taskDetailId
         * accessors below, so setting step never changes getTaskDetailId.
         */
        private int step;
        private int stepId;
        private String description;
        private String buttonLabel;
        private String tips;
        private int execType;
        /**
         * finish and needUpload are ints rather than booleans, so callers compare them against
         * specific numbers; both start at 0.
         */
        private int finish;
        private String link;
        private int timeLimit;//任务步骤所需的时间
        /**
         * stepPrice is per step and is not summed into the task's unitPrice by any code here.
         */
        private double stepPrice;
        private int needUpload;
        private List<SampleScListBean> sampleScList;

        public String getButtonLabel() {
            return buttonLabel;
        }

        public void setButtonLabel(String buttonLabel) {
            this.buttonLabel = buttonLabel;
        }

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public int getStepId() {
            return stepId;
        }

        public void setStepId(int stepId) {
            this.stepId = stepId;
        }

        /**
         * Reads stepId, the same field as getStepId, so the two getters always return the same
         * value.
         */
        public int getTaskDetailId() {
            return stepId;
        }

        /**
         * Writes stepId, so it overwrites setStepId: setStepId(3) then setTaskDetailId(7) leaves
         * getStepId() returning 7.
         */
        public void setTaskDetailId(int stepId) {
            this.stepId = stepId;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getExecType() {
            return execType;
        }

        public void setExecType(int execType) {
            this.execType = execType;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        public double getStepPrice() {
            return stepPrice;
        }

        public void setStepPrice(double stepPrice) {
            this.stepPrice = stepPrice;
        }

        public int getNeedUpload() {
            return needUpload;
        }

        public void setNeedUpload(int needUpload) {
            this.needUpload = needUpload;
        }

        public List<SampleScListBean> getSampleScList() {
            return sampleScList;
        }

        public void setSampleScList(List<SampleScListBean> sampleScList) {
            this.sampleScList = sampleScList;
        }

        /**
         * Sample screenshot entry for a step. Serializable like StepsBean.
         */
        public static class SampleScListBean implements Serializable {
            /**
             * Each screenshot entry keeps its own step number, not linked to the enclosing
             * StepsBean.step, so the two can disagree if they are filled from different data.
             */
            private int step;
            private int scNum;
            private String scUrl;

            public int getStep() {
                return step;
            }

            public void setStep(int step) {
                this.step = step;
            }

            public int getScNum() {
                return scNum;
            }

            public void setScNum(int scNum) {
                this.scNum = scNum;
            }

            public String getScUrl() {
                return scUrl;
            }

            public void setScUrl(String scUrl) {
                this.scUrl = scUrl;
            }
        }
    }

}
