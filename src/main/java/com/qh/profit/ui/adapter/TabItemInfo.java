/*
 * Holds one main tab's fragment, its title text and its icon resource id for MainPagerAdapter.
 * Only the fragment can be replaced after construction.
 */
package com.qh.profit.ui.adapter;

import android.support.v4.app.Fragment;

public class TabItemInfo {
    private String nameResource;
    private int iconResource;
    private Fragment fragment;

    public TabItemInfo(Fragment fragment, String nameResource, int iconResource) {
        this.fragment = fragment;
        this.nameResource = nameResource;
        this.iconResource = iconResource;
    }

    public String getNameResource() {
        return nameResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
