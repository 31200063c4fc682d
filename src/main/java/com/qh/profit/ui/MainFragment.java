/*
 * Home tab: shows the cached balance, a banner and a pager of task lists, one per TASK_TYPES row.
 * The balance goes from the server into AppInfo.incomeInfoBean, and an EventBus event then redraws
 * it here and on other screens. Pull-to-refresh reloads the balance and the visible task page,
 * which setPrimaryItem keeps in currentPage. EventBus registration follows the view: register in
 * onCreateView and unregister in onDestroyView.
 */
package com.qh.profit.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseFragment;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.data.AppInfo;
import com.qh.profit.ui.apprentice.ApprenticeStrategyActivity;
import com.qh.profit.ui.task.TaskListFragment;
import com.qh.profit.ui.wallet.WithdrawActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：余额、轮播图、任务分类标签
 */
public class MainFragment extends BaseFragment {
    /**
     * 任务分类：{type, 标题, category}。category 3 和 5 会在列表末尾追加固定入口。
     */
    private static final String[][] TASK_TYPES = {
            {"1", "高价任务", "1"},
            {"2", "简单任务", "2"},
            {"3", "游戏任务", "3"},
            {"4", "快速任务", "4"},
            {"5", "小程序", "5"},
    };

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.atv_horn)
    AppCompatTextView atv_horn;
    @BindView(R.id.lay_horn)
    LinearLayout lay_horn;

    /**
     * Filled once in onCreate, so a new view from onCreateView reuses the same instances and does
     * not add a second set.
     */
    private List<TaskListFragment> fragments = new ArrayList<>();
    /**
     * 当前显示的任务页；页面恢复（如旋转屏幕）后显示的是恢复出的实例，而不是 fragments 中新建的
     */
    private TaskListFragment currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String[] item : TASK_TYPES) {
            // Both number columns go through Integer.parseInt, so a non-numeric entry throws on
            // creation; for example {"3", "游戏任务", "3"} becomes newInstance(3, "游戏任务", 3).
            fragments.add(TaskListFragment.newInstance(Integer.parseInt(item[0]), item[1], Integer.parseInt(item[2])));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // The position is the row index of TASK_TYPES for getItem and getPageTitle alike, so the
        // two arrays must stay in the same order.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TASK_TYPES[position][1];
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // ViewPager calls this when a page becomes the primary one, so currentPage follows
                // swipes; the cast needs every page to be a TaskListFragment.
                currentPage = (TaskListFragment) object;
            }
        });
        // The tabs are built from getPageTitle, so their labels come from column 1 of TASK_TYPES.
        tabLayout.setupWithViewPager(viewPager);

        // A single local drawable id, so the banner shows one image.
        banner.setImages(Arrays.asList(R.mipmap.icon_app));
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The cast needs each banner item to be a resource id; a URL string here would
                // throw ClassCastException.
                imageView.setImageResource((Integer) path);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Every banner position opens the same screen.
                startActivity(ApprenticeStrategyActivity.class);
            }
        });
        // 3000 ms between slides.
        banner.setDelayTime(3000);
        banner.start();

        // 公告跑马灯
        atv_horn.setSelected(true);

        // 只有当前任务列表已滚到顶部时，下拉才触发刷新
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            // With no page or no view yet, false is returned, so a pull always refreshes.
            if (currentPage == null || currentPage.getView() == null) {
                return false;
            }
            View list = currentPage.getView().findViewById(R.id.list);
            // canScrollVertically(-1) is true while the list can still scroll up, which blocks
            // refresh until it is at the top; a page without a view of id list never blocks it.
            return list != null && list.canScrollVertically(-1);
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBalance();
                // The balance reloads on every pull, but the task page refreshes only while it is
                // attached and has a view.
                if (currentPage != null && currentPage.isAdded() && currentPage.getView() != null) {
                    currentPage.refresh();
                }
            }
        });

        // Shows the cached value first, then asks the server for a fresh one.
        bindBalance();
        loadBalance();
        return view;
    }

    /**
     * 余额从服务器取回后存入 AppInfo.incomeInfoBean，再发送事件 19 让各页面刷新
     */
    private void loadBalance() {
        // When nobody is logged in no request is made, and the spinner is stopped so a pull does
        // not spin forever.
        if (AppInfo.userInfo == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        Api.getBalance(new ResultCallback<IncomeInfoBean>(getContext()) {
            @Override
            public void onSuccess(IncomeInfoBean incomeInfoBean) {
                super.onSuccess(incomeInfoBean);
                swipeRefreshLayout.setRefreshing(false);
                // A null body keeps the old cached balance and posts no event.
                if (incomeInfoBean != null) {
                    AppInfo.incomeInfoBean = incomeInfoBean;
                    // This fragment receives the event too, and its handler redraws tvBalance from
                    // the value just stored.
                    EventBus.getDefault().post(new MessageEvent(EventCode.EVENT_REFRESH_WALLET, ""));
                }
            }

            @Override
            public void onResultError(String msg) {
                super.onResultError(msg);
                // Each outcome, success, result error or network error, stops the spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void bindBalance() {
        if (AppInfo.incomeInfoBean != null) {
            // Shows the raw value through String.valueOf with no formatting; with no cached value
            // the text is left as it was.
            tvBalance.setText(String.valueOf(AppInfo.incomeInfoBean.getBalance()));
        }
    }

    /**
     * Runs on the main thread because both cases change a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_WALLET://余额更新
                bindBalance();
                break;
            case EventCode.EVENT_LOGOUT://登出
                // Only the label is reset; AppInfo.incomeInfoBean is left as it was.
                tvBalance.setText("0");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onCreateView; a view created again would otherwise register
        // twice, and EventBus throws on that.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_withdrawal)
    void onWithdrawal() {
        startActivity(WithdrawActivity.class, true);
    }
}
