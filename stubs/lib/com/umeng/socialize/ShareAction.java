// Stand-in for the share request builder of the com.umeng.socialize share SDK.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects a share request. No share app is reached: share() keeps the request as the last share
 * and reports success to the callback, if one is set, on the main thread.
 */
public class ShareAction {

    private static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    /** The activity is not kept: no share screen is opened from it. */
    public ShareAction(Activity activity) {
    }

    /** The request of the latest share() call, or null when nothing was shared. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShare = this;
        final UMShareListener listener = callback;
        if (listener == null) return;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(platform));
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }
}
