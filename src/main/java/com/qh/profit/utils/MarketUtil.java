package com.qh.profit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Opens an app store on a search for the task's keywords.
 */
public class MarketUtil {

    /**
     * Searches the keywords in the store marketPkg; when that store is not installed, in any store
     * that handles market:// links. Without keywords the store is just opened.
     */
    public static void toMarket(Context context, String keywords, String marketPkg) {
        if (TextUtils.isEmpty(keywords) && FileUtils.isAvilible(context, marketPkg)) {
            FileUtils.openTask(context, marketPkg);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + Uri.encode(keywords == null ? "" : keywords)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (FileUtils.isAvilible(context, marketPkg)) {
            intent.setPackage(marketPkg);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
