package com.qh.profit.bean;

import java.io.Serializable;

/**
 * Result of an image upload. imgUrl is the address the uploaded file is served at.
 */
public class FileBean implements Serializable {

    /**
     * imgUrl : http://127.0.0.1:18089/files/a.jpg
     */

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
