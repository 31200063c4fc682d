// Stand-in for the image loader interface of the com.youth.banner carousel library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills one banner page: the banner hands over each image path and the page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
