// Stand-in for the image media of the com.umeng.socialize share SDK.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share, given as a drawable resource id, a bitmap or a url.
 */
public class UMImage {

    private int resId;
    private Bitmap bitmap;
    private String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
