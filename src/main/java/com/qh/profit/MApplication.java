package com.qh.profit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.qh.profit.receiver.AppInstallReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application entry: keeps the single instance for static access and a list of task screens that
 * can be closed together.
 */
public class MApplication extends Application {

    private static MApplication instance;

    /**
     * Screens added through addActivity; removeAllAcitivy finishes them all at once.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // the install broadcast is implicit, so it reaches only a receiver registered at run time
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        registerReceiver(new AppInstallReceiver(), installFilter);
    }

    public void addActivity(Activity activity) {
        // drop screens that are already gone so the list does not hold them
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next();
            if (item.isFinishing() || item.isDestroyed()) {
                iterator.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭所有已添加的页面
     */
    public void removeAllAcitivy() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
