// Stand-in for the task-wall manager of the com.mdad.sdk.mduisdk ad SDK.
package com.mdad.sdk.mduisdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps the title and colour set for the task wall. The wall itself is not part of this build, so
 * opening it only tells the user so.
 */
public class AdManager {

    private static AdManager instance;

    private String weChatTaskTitle;
    private String backGroundColor;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void setWeChatTaskTitle(String title) {
        this.weChatTaskTitle = title;
    }

    public void setBackGroundColor(String color) {
        this.backGroundColor = color;
    }

    public void openWeChatTaskSetList(Context context) {
        String name = weChatTaskTitle == null ? "任务墙" : weChatTaskTitle;
        Toast.makeText(context, name + "暂未开放", Toast.LENGTH_SHORT).show();
    }
}
