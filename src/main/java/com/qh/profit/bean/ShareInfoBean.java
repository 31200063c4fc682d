package com.qh.profit.bean;

import java.io.Serializable;

/**
 * Invite share information.
 */
public class ShareInfoBean implements Serializable {

    private String linkUrl;//分享链接

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
