/*
 * Shows why a task execution failed, one page per reason, with two images on each page.
 * newInstance stores the TaskVerifyBean in the arguments, and onViewCreated reads it back and
 * requests the failure list for its execId. When the list arrives, one NotPassFragment is built
 * per entry into a static list that NavigationFragmentAdapter reads. A page listener keeps the
 * reason text and the "n/total" counter matched to the visible page. onResume sizes the window to
 * the screen less fixed margins.
 */
package com.qh.profit.ui.task.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseFragment;
import com.qh.profit.bean.TaskFailBean;
import com.qh.profit.bean.TaskVerifyBean;
import com.qh.profit.utils.MUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TaskFailDialog extends DialogFragment {

    @BindView(R.id.nav_list_pager)
    ViewPager navListPager;
    @BindView(R.id.count)
    TextView tvCount;
    @BindView(R.id.desc)
    TextView tvReason;
    private TaskVerifyBean verifyBean;
    /**
     * Static so that the static adapter class can read it. Every instance shares it, and it is
     * rebuilt on each successful response.
     */
    private static List<BaseFragment> fragments = new ArrayList<>();

    public static TaskFailDialog newInstance(TaskVerifyBean bean) {
        TaskFailDialog fragment = new TaskFailDialog();
        Bundle args = new Bundle();
        args.putSerializable(TaskVerifyBean.class.getSimpleName(), bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.popupwindow_not_pass,
                viewGroup, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must come from newInstance; otherwise getArguments returns null and this line
        // throws.
        verifyBean = (TaskVerifyBean) getArguments().getSerializable(TaskVerifyBean.class.getSimpleName());
        // bindData reads verifyBean, so the arguments must be read first.
        bindData();
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.close)
    void onClose() {
        dismiss();
    }

    @Override
    public void onResume() {
        // Width is the screen width less MUtils.dip2px of 40, and height is the screen height less
        // MUtils.dip2px of 100; this runs on every resume.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
        params.width = dm.widthPixels - MUtils.dip2px(Objects.requireNonNull(getContext()), 40);
        params.height = dm.heightPixels - MUtils.dip2px(getContext(), 100);
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    public void bindData() {
        // The response may arrive after the dialog is dismissed; it is then dropped.
        Api.getFailInfo(verifyBean.getExecId(), new ResultCallback<List<TaskFailBean>>(getContext()) {


            @Override
            public void onSuccess(final List<TaskFailBean> response) {
                super.onSuccess(response);
                // isAdded keeps the views from being touched once the dialog is gone. A null or
                // empty list changes nothing.
                if(response!=null&&response.size()>0&&isAdded()){
                    tvReason.setText(response.get(0).getReason());
                    // The counter starts on the first page, so three reasons show "1/3".
                    tvCount.setText(String.format("1/%s", response.size()));
                    // the list is static, so drop pages left over from an earlier dialog
                    fragments.clear();
                    for (TaskFailBean bean : response) {
                        fragments.add(NotPassFragment.newInstance(bean.getScUrl(), bean.getUpUrl()));
                    }
                    // The child fragment manager makes the pages belong to this dialog.
                    NavigationFragmentAdapter adapter = new NavigationFragmentAdapter(getChildFragmentManager());
                    navListPager.setAdapter(adapter);
                    navListPager.setCurrentItem(0);
                    // An offscreen limit equal to the page count keeps every page alive while
                    // swiping.
                    navListPager.setOffscreenPageLimit(response.size());
                    navListPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // position indexes response because fragments is built from the same
                            // list in the same order.
                            tvReason.setText(response.get(position).getReason());
                            // Selecting index 1 out of three reasons shows "2/3".
                            tvCount.setText(String.format("%s/%s", position + 1,  response.size()));
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

            }
        });
    }


    /**
     * Has no list of its own and reads the static fragments list, so its pages and count follow
     * that list each time it is rebuilt.
     */
    public static class NavigationFragmentAdapter extends FragmentStatePagerAdapter {
        NavigationFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
