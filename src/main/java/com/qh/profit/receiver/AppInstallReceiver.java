/*
 * Turns a package-added broadcast into an EventBus event of code APP_INSTALL, which subscribers
 * use to refresh.
 */
package com.qh.profit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用安装广播：安装完成后通知任务步骤页刷新
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action the receiver gets is ignored, and the posted text is a fixed label, not
        // the added package's name.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            EventBus.getDefault().post(new MessageEvent(EventCode.APP_INSTALL, "App_Install"));
        }
    }
}
