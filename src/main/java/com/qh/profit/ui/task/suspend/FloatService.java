package com.qh.profit.ui.task.suspend;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 悬浮窗服务：每次启动时创建任务悬浮窗（已存在则不重复创建），销毁时移除。
 */
public class FloatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Created on every start, because TaskFloatUtil.dismiss removes the window without
        // stopping this service and the next TaskFloatUtil.show only starts it again.
        TaskFloatUtil.createWindow(getApplicationContext());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskFloatUtil.dismiss(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
