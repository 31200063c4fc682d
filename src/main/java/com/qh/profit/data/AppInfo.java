package com.qh.profit.data;

import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.ShareInfoBean;
import com.qh.profit.bean.UserBean;

/**
 * In-memory state shared by all screens. userInfo is null while nobody is logged in.
 */
public class AppInfo {
    public static UserBean userInfo;//当前登录用户
    public static IncomeInfoBean incomeInfoBean;//账户余额信息
    public static ShareInfoBean shareInfoBean;//分享链接

    public static UserBean getUserInfo() {
        return userInfo;
    }
}
