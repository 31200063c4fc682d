/*
 * Reads the usage-access grant through AppOpsManager, checks whether a package is installed and
 * starts a package's launcher activity. Each method works on its own, with a context from the
 * caller.
 */
package com.qh.profit.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Usage-access check and installed-app helpers.
 */
public class FileUtils {

    /**
     * True when the user has granted this app usage access (needed to see which app is in front).
     */
    public static boolean HavePermissionForTest(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q unsafeCheckOpNoThrow is the call for this check; older versions use
            // checkOpNoThrow.
            mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        } else {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        }
        // MODE_DEFAULT means the op follows the normal permission, so the permission grant
        // decides.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True when the package is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // An empty name is answered without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for basic info only; NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher screen; a toast when it cannot be started.
     */
    public static void openTask(Context context, String packageName) {
        // Null covers both an empty name and a package with no launcher activity; the toast is
        // shown in both cases.
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // NEW_TASK lets a non-activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
