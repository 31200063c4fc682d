/*
 * Shows a sign-success popup over an activity with the streak length and the reward amount. Its
 * share button opens ApprenticeDialog when share info has been loaded. The popup takes focus and
 * closes on an outside touch. While it is shown, the activity window is dimmed by lowering its
 * alpha, and the dismiss listener restores full alpha.
 */
package com.qh.profit.ui.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qh.profit.R;
import com.qh.profit.data.AppInfo;
import com.qh.profit.ui.apprentice.ApprenticeDialog;
import com.qh.profit.utils.MUtils;

public class SignInDialog {

    public interface OnSignEvent {
        void onComplete(boolean success);
    }

    public static void showDialog(Activity activity, View parentView, int continuity, float gold) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popupwindow_sign_success, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The width is the screen width in pixels minus MUtils.dip2px of 40, and the height wraps
        // the content; the final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                dm.widthPixels - MUtils.dip2px(activity, 40.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, lets outside touches dismiss the popup
        // on platform releases that require a background for this.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        // 设置好参数之后再show
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        TextView tvNumber = contentView.findViewById(R.id.number);
        tvNumber.setText(String.valueOf(continuity));

        TextView tvMoney = contentView.findViewById(R.id.money);
        // gold is formatted with %s, so it shows in Java float form, for example 1 as 1.0 and 0.3
        // as 0.3.
        tvMoney.setText(String.format("恭喜获得%s元奖励", gold));

        contentView.findViewById(R.id.tv_share).setOnClickListener(v -> {
            if (null != AppInfo.shareInfoBean) {
                ApprenticeDialog.showDialog(activity, parentView, AppInfo.shareInfoBean.getLinkUrl());
            }
            // Dismisses in every case, so the dim is cleared even when no share info exists.
            popupWindow.dismiss();
        });


        popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 0.4 alpha until the dismiss listener sets it back to
        // 1.
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });

    }

}
