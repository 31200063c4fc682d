/*
 * Shows two task lists for one task type: the tasks the user already has running, and all
 * available tasks. It also drives a timed trial of the app that a task names. Both lists are
 * filled by bindData from two server calls, which run on creation, on refresh() and when a login
 * event arrives. When an adapter reports a started task, setRunDate records its package and
 * duration, and openTaskListener shows a floating progress window and posts taskRunnable.
 * taskRunnable then ticks once a second and counts down only while the target package is in the
 * foreground; at zero, commitTask reports the task to the server.
 */
package com.qh.profit.ui.task;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseFragment;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.bean.TaskBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.ui.adapter.task.TaskAdapter;
import com.qh.profit.ui.task.suspend.TaskFloatUtil;
import com.qh.profit.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends BaseFragment {
    private static final String TAG = "TaskListFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_TYPE = "type";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CATEGORY = "category";
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.list_my_task)
    RecyclerView list_my_task;
    @BindView(R.id.lay_run)
    LinearLayout lay_run;

    /**
     * type, title and category come from the arguments. type and title are passed to both
     * adapters, type selects the server lists, and category 3 or 5 adds one fixed entry to the
     * full list.
     */
    private int type;
    private String title;
    private int category;
    private TaskAdapter adapter;
    private TaskDetailBean taskDetailBean;
    private List<TaskBean> taskBeans = new ArrayList<>();
    private TaskAdapter runAdapter;
    private List<TaskBean> runTask = new ArrayList<>();
    /**
     * Remaining countdown as minutes and seconds; for a 2-minute task they start at 2 and 0, and
     * the first foreground tick turns them into 1 and 59.
     */
    private int minute = 0;
    private int second = 0;
    /**
     * Foreground ticks counted so far, sent to the floating window against the whole countdown:
     * the ticks before this one plus the time still left.
     */
    private int progess = 0;
    /**
     * Set true by every tick and false again after commit or when a different package is started;
     * while it is true, setRunDate keeps the remaining time and openTaskListener shows no start
     * toast.
     */
    private boolean isStart = false;//任务有没有开始
    /**
     * Package of the task being timed; the empty string means no task, and openTaskListener then
     * does nothing.
     */
    private String packName = "";
    /**
     * Created with the fragment; every tick is posted and removed through it, so
     * removeCallbacks(taskRunnable) cancels the pending countdown step.
     */
    private Handler handler = new Handler();


    /**
     * Packs the task type, title and category into the arguments so onCreate can restore them.
     */
    public static TaskListFragment newInstance(int type, String title, int category) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys leave type and category at -1 and title empty.
            type = getArguments().getInt(ARG_TYPE, -1);
            title = getArguments().getString(ARG_TITLE, "");
            category = getArguments().getInt(ARG_CATEGORY, -1);
            Log.e(TAG, "onCreate: " + type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        ButterKnife.bind(this, view);
        // Registration for the login event; it is undone in onDestroyView, so a page whose view is
        // dropped and built again registers once.
        EventBus.getDefault().register(this);
        // Both adapters share the same callbacks. startTask hands over the task details and a
        // duration in minutes. stopQuickListener hides the floating window and cancels the pending
        // tick without touching the remaining time or isStart.
        adapter = new TaskAdapter(getActivity(), taskBeans, type, title, new TaskAdapter.TaskCallBack() {
            @Override
            public void startTask(TaskDetailBean bean, int countTime) {
                setRunDate(bean, countTime);
            }

            @Override
            public void stopQuickListener() {
                TaskFloatUtil.dismiss(getContext());
                if (handler != null)
                    handler.removeCallbacks(taskRunnable);
            }
        });
        adapter.setEmptyView(R.layout.layout_empty_data2, recyclerView);
        recyclerView.setAdapter(adapter);

        // The running-task list uses the same callbacks, so a task can be started or stopped from
        // either list.
        runAdapter = new TaskAdapter(getActivity(), runTask, type, title, new TaskAdapter.TaskCallBack() {
            @Override
            public void startTask(TaskDetailBean bean, int countTime) {
                setRunDate(bean, countTime);
            }

            @Override
            public void stopQuickListener() {
                TaskFloatUtil.dismiss(getContext());
                if (handler != null)
                    handler.removeCallbacks(taskRunnable);
            }
        });
        runAdapter.setEmptyView(R.layout.layout_empty_data2, list_my_task);
        list_my_task.setAdapter(runAdapter);

        bindData();
        return view;
    }


    /**
     * Starting a different package drops the old countdown and window. Starting the same package
     * while isStart is true keeps the remaining time, so the window is shown again and the
     * countdown goes on.
     */
    private void setRunDate(TaskDetailBean bean, int countTime) {
        taskDetailBean = bean;
        if (!packName.equals(taskDetailBean.getBundleId())) {//如果当前的包名不等于以前的包名，则重新计时
            isStart = false;
            TaskFloatUtil.dismiss(getActivity());
            handler.removeCallbacks(taskRunnable);
        }
        packName = taskDetailBean.getBundleId();//给包名赋值
        // Only a fresh start loads the duration: for countTime 3 the window gets progress 0 of 180
        // seconds.
        if (!isStart) {
            minute = countTime;//分钟
            if (second != 0) {
                second = 0;
            }
            progess = 0;
            TaskFloatUtil.updateUsedPercent(progess, minute * 60);//更新进度，总秒数
        }
        openTaskListener();
    }

    /**
     * 每秒检查一次：目标应用在前台时倒计时，否则只刷新显示不倒计时
     */
    private Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            isStart = true;
            // The target counts as open when either TaskUtils check matches packName; otherwise
            // the tick only redraws the text and reschedules, leaving time and progress unchanged.
            if (!TaskUtils.getTopActivity(getActivity(), packName) && !TaskUtils.getTopAppPkName(Objects.requireNonNull(getActivity())).equals(packName)) {
                //不在目标应用界面，继续等待
                handler.postDelayed(taskRunnable, 1000);
                TaskFloatUtil.updateTextPercent(minute + ":" + second);
            } else {
                // From 2:00 the foreground ticks go 1:59, 1:58 down to 0:0, which takes 120 ticks,
                // and the 121st finds 0:0 and commits. The text is minute + ":" + second without
                // padding, so nine seconds shows as "1:9".
                progess = progess + 1;
                TaskFloatUtil.updateUsedPercent(progess, progess - 1 + minute * 60 + second);//更新进度，总秒数
                if (minute == 0) {
                    //如果现在分钟到零了
                    if (second == 0) {
                        //如果秒到0了
                        if (handler != null) {
                            //提交任务-移除倒计时
                            handler.removeCallbacks(taskRunnable);
                        }
                        // Resetting progess and isStart before commitTask lets the next startTask
                        // begin a fresh countdown.
                        progess = 0;
                        isStart = false;
                        commitTask();
                        TaskFloatUtil.dismiss(getActivity());
                    } else {
                        //秒数不到0
                        second = second - 1;
                        handler.postDelayed(taskRunnable, 1000);
                        TaskFloatUtil.updateTextPercent(minute + ":" + second);
                    }
                } else {
                    //分钟不为零,秒不到0则继续倒数
                    if (second == 0) {
                        second = 59;
                        minute = minute - 1;
                        handler.postDelayed(taskRunnable, 1000);
                        TaskFloatUtil.updateTextPercent(minute + ":" + second);
                    } else {
                        second = second - 1;
                        handler.postDelayed(taskRunnable, 1000);
                        TaskFloatUtil.updateTextPercent(minute + ":" + second);
                    }
                }
            }
            Log.e(TAG, "run: " + minute + ":" + second);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running ends with the fragment.
        handler.removeCallbacks(taskRunnable);
    }

    /**
     * Public entry to reload both lists.
     */
    public void refresh() {
        bindData();
    }

    /**
     * Nothing is requested until a user with a token is stored; the login event later calls this
     * again. The two requests are independent, may finish in either order, and each updates only
     * its own list and adapter.
     */
    private void bindData() {
        if (AppInfo.getUserInfo() != null && AppInfo.getUserInfo().getToken() != null) {
            Api.getRunTaskList(String.valueOf(type), new ResultCallback<List<TaskBean>>(getContext()) {
                @Override
                public void onSuccessString(String msg, String data, int code) {
                    super.onSuccessString(msg, data, code);

                }

                @Override
                public void onSuccess(List<TaskBean> data) {
                    super.onSuccess(data);
                    // The running section is hidden when the server returns null or an empty list;
                    // otherwise runTask is replaced and the adapter is flagged as showing running
                    // tasks.
                    if (data != null && data.size() > 0) {
                        lay_run.setVisibility(View.VISIBLE);
                        runTask.clear();
                        runTask.addAll(data);
                        runAdapter.setRunTaskList(true);
                        runAdapter.notifyDataSetChanged();
                    } else {
                        lay_run.setVisibility(View.GONE);
                    }

                }
            });


            Api.getTaskList(String.valueOf(type), new ResultCallback<List<TaskBean>>(getContext()) {

                @Override
                public void onSuccessString(String msg, String data, int code) {
                    super.onSuccessString(msg, data, code);
                }

                @Override
                public void onSuccess(List<TaskBean> data) {
                    super.onSuccess(data);
                    // A null list keeps the current items and ends load-more instead of clearing.
                    if (data != null) {
                        taskBeans.clear();
                        taskBeans.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    // For category 3 or 5, one fixed local entry with its own task id is appended
                    // after the server items on every load.
                    if (category == 3) {//闲玩游戏

                        TaskBean bean = new TaskBean();
                        bean.setIcon("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2841189290,545653382&fm=26&gp=0.jpg");
                        bean.setKeywords("游戏赚钱");
                        bean.setTitle("闲玩游戏");
                        bean.setUnitPrice(5000.00f);
                        bean.setPkgSize(0f);
                        bean.setTaskId("xianwan");
                        taskBeans.add(bean);
                        adapter.notifyDataSetChanged();

                    } else if (category == 5) {
                        TaskBean bean = new TaskBean();
                        bean.setIcon("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2482217515,4246298168&fm=26&gp=0.jpg");
                        bean.setKeywords("小程序赚钱");
                        bean.setTitle("愉悦小程序");
                        bean.setUnitPrice(3580.00f);
                        bean.setPkgSize(0f);
                        bean.setTaskId("yuyue");
                        taskBeans.add(bean);
                        adapter.notifyDataSetChanged();

                    }
                }
            });
        }
    }


    /**
     * Depends on packName being set by setRunDate. It shows the floating window with the task icon
     * and posts the next tick, one second later, each time, after dropping a pending one; so a
     * countdown that stopQuickListener halted goes on with its remaining time. The start toast
     * shows only when isStart is false.
     */
    private void openTaskListener() {
        if ("".equals(packName)) {

        } else {
            if (handler != null) {
                if (taskDetailBean != null)
                    TaskFloatUtil.setPerCentImage(getActivity(), taskDetailBean.getIcon());
                TaskFloatUtil.show(getActivity());
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 1000);
                if (!isStart) {
                    //开启任务
                    Toast.makeText(getActivity(), "任务开始，体验时间结束后可领取奖励", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    private void commitTask() {//上报任务
        // Requires taskDetailBean with at least one step. The first step's time limit is treated
        // as minutes, with 0 replaced by 2, and is sent in milliseconds, so 0 becomes 2 * 60 *
        // 1000 = 120000.
        List<TaskDetailBean.StepsBean> steps = taskDetailBean.getSteps();
        int timeLimit = steps.get(0).getTimeLimit() == 0 ? 2 : steps.get(0).getTimeLimit();


        int resultId = 0;
        List<TaskDetailBean.StepsBean> beans = taskDetailBean.getSteps();
        // resultId ends as the step id of the last step whose execType is 5, or 0 when no step has
        // it.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getExecType() == 5) {
                resultId = beans.get(i).getStepId();
            }
        }
        Api.taskCommit(timeLimit * 60 * 1000, taskDetailBean.getExecId(), "", "", resultId, new ResultCallback<ReportBean>(getContext()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResultError(String msg) {
                super.onResultError(msg);
            }

            @Override
            public void onSuccessString(String msg, String data, int code) {
                super.onSuccessString(msg, data, code);
            }

            @Override
            public void onSuccess(ReportBean data) {
                super.onSuccess(data);
                // Only a non-null report shows the completion toast; errors go to the
                // ResultCallback defaults.
                if (data != null) {
                    Gson gson = new Gson();
                    Toast.makeText(getActivity(), "任务已完成，请返回App领取奖励把", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "taskCommit: " + gson.toJson(data));
                }
            }
        });

    }


    /**
     * Delivered on the main thread; code 25 with the message "login" reloads both lists, and other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        switch (event.getCode()) {
            case EventCode.LOGIN_RAFRESH://登录
                String message = event.getMessage();
                if (message.equals("login")) {
                    bindData();
                }
                break;
        }
    }

}
