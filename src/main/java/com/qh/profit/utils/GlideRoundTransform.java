/*
 * Glide transformation that rounds corners with a fixed pixel radius, converted from dp once at
 * construction using the system density. equals, hashCode and the disk cache key all include the
 * radius, so Glide caches the results of different radii separately and treats two instances with
 * the same radius as one.
 */
package com.qh.profit.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the corners of an image; the radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.qh.profit.utils.GlideRoundTransform";
    /**
     * CHARSET comes from Glide's Key interface.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public GlideRoundTransform(int dp) {
        // Example: 8dp at density 2.75 gives 22px.
        this.radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (radius <= 0) {
            // A zero or negative radius returns the bitmap unchanged.
            return toTransform;
        }
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as four bytes, so different radii produce different disk keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Built from the same radius as equals, so equal transforms hash alike.
        return ID.hashCode() * 31 + radius;
    }
}
