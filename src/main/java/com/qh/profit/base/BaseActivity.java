package com.qh.profit.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of all screens: gives them an opaque white status bar with dark icons, unless a subclass
 * clears isFitStateUI before super.onCreate, and adds class-based startActivity helpers.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * When true (the default) onCreate sets up the status bar; false leaves the window untouched.
     */
    protected boolean isFitStateUI = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFitStateUI) {
            fitStateUI();
        }
    }

    /**
     * The status bar is made opaque, so content starts below it and needs no fitsSystemWindows.
     */
    private void fitStateUI() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // dark icons are only available from M, so white is used only there
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * The bundle, when not null, is put into the intent as extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
