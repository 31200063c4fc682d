/*
 * Collects named int codes for app events as public constants with no other members; every value
 * in the list is currently distinct.
 */
package com.qh.profit.bean;

public class EventCode {
    public static final int EVENT_REFRESH_LOCATION = 1;
    public static final int EVENT_CLOSE = 2;//关闭activity通知
    public static final int EVENT_LOGIN = 3;//登录后刷新页面
    public static final int EVENT_LOGOUT = 4;//登出后刷新页面
    public static final int EVENT_PUSH_ARRIVED = 5;//附言到达
    public static final int EVENT_PUSH_CLICKED = 6;//点击附言到达
    public static final int EVENT_GET_USER_INFO = 7;//获取用户信息
    public static final int EVENT_RECHARGE = 8;
    public static final int EVENT_PRISED = 9;//点赞论坛
    public static final int EVENT_PRISED_CANCEL = 10;//取消点赞论坛
    public static final int EVENT_DESPISED = 11;//踩论坛
    public static final int EVENT_DESPISED_CANCEL = 12;//取消踩论坛
    public static final int EVENT_REFRESH_MINE_UI = 13;
    public static final int EVENT_REWORD_CONTENT = 14;
    public static final int EVENT_SEND_MSG = 15;
    public static final int EVENT_REFRESH_ADDRESS = 16;// 广播刷新地址
    public static final int EVENT_SEARCH = 17;
    public static final int EVENT_GOTO_SEMINAR = 18;
    public static final int EVENT_REFRESH_WALLET = 19;
    public static final int EVENT_REFRESH_MESSAGE = 20;
    /**
     * Values are not declared in numeric order: 24 follows 25, and 21 to 23 are not assigned here.
     * A new code must therefore be checked against the whole list rather than taken as the next
     * number after the last line.
     */
    public static final int LOGIN_RAFRESH = 25;//  登陆成功之后刷新
    public static final int POST_TASK = 24;
    public static final int APP_INSTALL = 26;// 广播安装成功

}
