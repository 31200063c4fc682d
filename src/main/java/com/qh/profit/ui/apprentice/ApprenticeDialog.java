/*
 * Builds and shows a bottom popup for sharing an invite link, with a QR code of the link, a copy
 * button and four social share buttons. showDialog inflates the layout, wires every button, shows
 * the popup at the bottom of the given view's window, and dims the activity until it is dismissed.
 * The social buttons go through startShareWeb, which wraps the link as a web card for the Umeng
 * share SDK.
 */
package com.qh.profit.ui.apprentice;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.qh.profit.R;
import com.qh.profit.utils.MUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ApprenticeDialog {


    public static void showDialog(Activity activity, View clickView, String url) {

        View view = activity.getLayoutInflater().inflate(R.layout.popupwindow_apprentice, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        // The popup spans the full screen width, is 400 dp tall after MUtils.dip2px, and is
        // focusable so it takes key and touch input ahead of the activity.
        PopupWindow popupWindow = new PopupWindow(view,
                dm.widthPixels,
                MUtils.dip2px(activity, 400),
                true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty bitmap background is set alongside outside touchability so that taps outside
        // the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        view.findViewById(R.id.cancel).setOnClickListener(v -> popupWindow.dismiss());


        ImageView codeView = view.findViewById(R.id.img_code);
        // Encodes the link into a 600 by 600 pixel code image, passing the app icon as the logo.
        Bitmap qrBitmap = CodeUtils.createImage(url,
                600, 600, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_app));
        codeView.setImageBitmap(qrBitmap);
        // Copying puts the link on the clipboard as plain text and then closes the popup, while
        // the share buttons leave it open.
        view.findViewById(R.id.copy).setOnClickListener(v -> {
            ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", url);
            // 将ClipData内容放到系统剪贴板里。
            mClipboardManager.setPrimaryClip(mClipData);
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            popupWindow.dismiss();
        });

        view.findViewById(R.id.wechat).setOnClickListener(v -> {
            startShareWeb(SHARE_MEDIA.WEIXIN, activity, url);

        });
        view.findViewById(R.id.wechat_circle).setOnClickListener(v -> {
            startShareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, activity, url);

        });
        view.findViewById(R.id.qq).setOnClickListener(v -> {
            startShareWeb(SHARE_MEDIA.QQ, activity, url);

        });
        view.findViewById(R.id.qq_zone).setOnClickListener(v -> {
            startShareWeb(SHARE_MEDIA.QZONE, activity, url);

        });

        popupWindow.showAtLocation(clickView, Gravity.BOTTOM, 0, 0);
        // Dimming is applied after showing: alpha 0.3 plus FLAG_DIM_BEHIND on the activity window.
        // The dismiss listener undoes both using the same params object.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        });

    }

    /**
     * Shares the link as a web card with a fixed title, the app icon as thumbnail and a fixed
     * description. The null callback means share results are not reported back.
     */
    private static void startShareWeb(SHARE_MEDIA shareMedia, Activity activity, String url) {
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle("鲸鱼试玩");
        umWeb.setThumb(new UMImage(activity, R.mipmap.icon_app));
        umWeb.setDescription("快来加入鲸鱼试玩，加入即有现金奖励");

        new ShareAction(activity)
                .setPlatform(shareMedia)
                .withMedia(umWeb)
                .setCallback(null)
                .share();
    }

    public interface OnShareEvent {
        void onComplete(boolean result);
    }
}
