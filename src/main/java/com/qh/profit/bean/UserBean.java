package com.qh.profit.bean;

import java.io.Serializable;

/**
 * The logged-in user. Saved as JSON with Gson and read back at start, so renaming a field
 * loses the saved value.
 */
public class UserBean implements Serializable {

    /**
     * id : 1
     * token : 0f3c...
     * mobile : 13800000000
     * wxFlag : 0
     * idCardFlag : 2
     * signinNotice : 1
     */

    private String id;
    private String token;
    private String mobile;
    private String headUrl;//头像
    private double balance;//余额
    private int wxFlag;//是否绑定微信，1-已绑定
    private int idCardFlag;//实名认证，0-待审核，1-已认证，2-未认证
    private short signinNotice;//签到提醒，1-开启

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(int wxFlag) {
        this.wxFlag = wxFlag;
    }

    public int getIdCardFlag() {
        return idCardFlag;
    }

    public void setIdCardFlag(int idCardFlag) {
        this.idCardFlag = idCardFlag;
    }

    public short getSigninNotice() {
        return signinNotice;
    }

    public void setSigninNotice(short signinNotice) {
        this.signinNotice = signinNotice;
    }
}
