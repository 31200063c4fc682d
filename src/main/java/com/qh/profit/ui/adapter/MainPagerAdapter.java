/*
 * Serves a ViewPager's pages from a list of TabItemInfo. The page count is the list size, and
 * getTabView builds a custom tab view holding each tab's title and icon.
 */
package com.qh.profit.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qh.profit.R;

import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<TabItemInfo> mTabItems;

    public MainPagerAdapter(Context context, FragmentManager fm, List<TabItemInfo> tabItems) {
        super(fm);
        mContext = context;
        mTabItems = tabItems;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment stored in the TabItemInfo instead of creating a new one on each
        // call.
        return mTabItems.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabItems.size();
    }

    public View getTabView(int position) {
        final TabItemInfo info = mTabItems.get(position);

        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_main, null);
        TextView textView = v.findViewById(R.id.txt_title);
        textView.setText(info.getNameResource());
        ImageView imageView = v.findViewById(R.id.img_title);
        // An icon id of 0 or less leaves the image view as the layout inflated it.
        if (info.getIconResource() > 0)
            imageView.setImageResource(info.getIconResource());

        return v;
    }

    public void setCurrentItem(int position) {
    }

}
