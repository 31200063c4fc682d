// Stand-in for the click listener of the com.youth.banner carousel library.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}
