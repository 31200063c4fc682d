/*
 * Shows one image, loaded by Glide from a URL, in a dialog whose window is 80% of the screen's
 * width and height. onCreate sets the layout, sizes the window and then looks up the image view.
 * setImage therefore works only after the dialog has been created, which normally means after
 * show(); before that the view field is still null.
 */
package com.qh.profit.ui.task.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.qh.profit.R;

public class ExampleDialog extends Dialog {

    private AppCompatImageView aiv_example;
    private Context context;

    public ExampleDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ExampleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_example);
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        initSize((Activity) context);
        initView();
    }

    private void initView() {
        aiv_example=findViewById(R.id.aiv_example);
    }

    public ExampleDialog setImage(String url){
        Glide.with(context).load(url).into(aiv_example);
        return this;
    }
    /**
     * 初始化dialog的宽高属性
     *
     * @param activity
     */
    private void initSize(Activity activity) {
        //得到屏幕的宽高
        Display display = activity.getWindowManager().getDefaultDisplay();
        //获取dialog的布局参数
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //修改dialog的宽高
        params.width = (int) (display.getWidth() * 0.8);
        // The casts truncate, so a 1080×1920 display gives a window of 864×1536.
        params.height = (int) (display.getHeight() * 0.8);
        //把修改过的参数set进去
        getWindow().setAttributes(params);
    }
}
