/*
 * Shows the details of one task fetched from the server and lets the user download, install or
 * open the task's app. setDate must be called before the dialog is shown, because onCreate
 * inflates the layout and at once requests the detail for the stored task id. The detail response
 * goes to receiveTask, which starts an execution when there is none, and to showTask, which fills
 * the views and wires the button. The button gives the task and its limit in minutes to the
 * TaskRunListener, then closes the dialog.
 */
package com.qh.profit.ui.task.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.bean.StartTaskBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.ui.task.suspend.TaskFloatUtil;
import com.qh.profit.utils.FileDownloadUtils;
import com.qh.profit.utils.FileUtils;
import com.qh.profit.utils.MUtils;

import java.util.Objects;

import okhttp3.Call;

public class QuickTaskDialog extends Dialog {

    /**
     * Minutes passed to TaskRunListener; showTask recalculates it from the first step.
     */
    private int timeLimit = 2;//研究时间
    private String taskid = null;//任务id
    private boolean isRunTask = false;//是否是试玩任务 true是试玩

    private Context context;
    private AppCompatImageView aiv_task_icon;
    private AppCompatTextView atv_task_title;
    private AppCompatTextView atv_task_desc;
    private AppCompatTextView atv_button;
    private LinearLayout lay_intanl;
    private LinearLayout lay_open;
    private AppCompatTextView atv_install_price;
    private AppCompatTextView atv_open_price;
    private RelativeLayout ray_run;
    private AppCompatTextView atv_run_price;
    private RelativeLayout ray_not_run;
    /**
     * Set through setDate. The click handler calls it without a null check, so it must be set
     * before the user taps the button.
     */
    private TaskRunListener taskRunListener;

    public QuickTaskDialog(Context context) {
        super(context);
        this.context = context;
    }

    public QuickTaskDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_quick_task_layout, null);
        setContentView(view);
        // A transparent window background means only the inflated layout is drawn.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        aiv_task_icon = view.findViewById(R.id.aiv_task_icon);
        atv_task_title = view.findViewById(R.id.atv_task_title);
        atv_task_desc = view.findViewById(R.id.atv_task_desc);
        atv_button = view.findViewById(R.id.atv_button);

        lay_intanl = view.findViewById(R.id.lay_intanl);
        lay_open = view.findViewById(R.id.lay_open);
        atv_install_price = view.findViewById(R.id.atv_install_price);
        atv_open_price = view.findViewById(R.id.atv_open_price);
        ray_run = view.findViewById(R.id.ray_run);
        atv_run_price = view.findViewById(R.id.atv_run_price);
        ray_not_run = view.findViewById(R.id.ray_not_run);

        // This runs after every view lookup, because the network callback writes into those views.
        initDate();

    }

    /**
     * Needs atv_task_desc, which is assigned in onCreate, so it must be called after the dialog is
     * created.
     */
    public QuickTaskDialog setDesripion(String desc) {
        atv_task_desc.setText(desc);
        return this;

    }


    private void initDate() {
        //通过taskId 查询任务详情
        if(taskid==null||"null".equals(taskid)){
            // The literal string "null" is treated like a missing id; the dialog stays open with
            // no task data.
            Toast.makeText(context,"任务信息获取失败，请重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Api.getTaskDetail(taskid, new ResultCallback<TaskDetailBean>(context) {


            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(final TaskDetailBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // receiveTask starts execution only when the detail has no execId; showTask
                    // runs without waiting for that call, and runs again once the execId is known.
                    receiveTask(response);
                    showTask(response);
                }
            }

        });

    }


    private void showTask(final TaskDetailBean response) {
        final FileDownloadUtils downloadUtils = FileDownloadUtils.getInstance(context);
        // Local file key: the download base URL plus the title and ".apk", so a title Foo gives
        // DOWNLOAD_URL + "Foo.apk". The same key decides the button label here and the install
        // branch on click.
        final String fileUrl = FileDownloadUtils.DOWNLOAD_URL + response.getTitle()+".apk";
        // Installed state is read once and captured by the click handler, so installing while the
        // dialog is open does not change what the button does.
        final boolean isInstalled = FileUtils.isAvilible(context, response.getBundleId());
        // Assumes at least one step; an empty step list throws here. Seconds become whole minutes,
        // at least one, e.g. 150 gives 2 and 59 gives 1.
        timeLimit = response.getSteps().get(0).getTimeLimit();
        // A zero limit falls back to 2 minutes, the field's starting value.
        if (timeLimit == 0) {
            timeLimit = 2;
        } else {
            timeLimit = Math.max(1, timeLimit / 60);
        }
        if (isInstalled) {
            atv_button.setText("打开并体验");
            // If the app is already installed, the first step counts as done, so it is committed
            // once the execution exists and marked finished locally on a "pass" result.
            if (response.getExecId() != null && response.getSteps().get(0).getFinish() != 1) {
                // The finish flag is set on the in-memory detail object, which the click handler
                // later passes to the listener.
                commitTask(response.getExecId(), response.getSteps().get(0).getStepId(), new TaskCommitCallBack() {
                    @Override
                    public void TaskCommitSuc() {
                        response.getSteps().get(0).setFinish(1);
                    }
                });
            }
        } else {
            // A file already present at fileUrl makes the button offer installation instead of
            // download.
            if (downloadUtils.getFileExist(fileUrl)) {
                atv_button.setText("安装");
            } else {
                atv_button.setText("立即下载");
            }

        }

        atv_task_title.setText(response.getTitle());
        // A retention flag of 1 shows one reward row with the unit price, such as "+ 1.5 元". Any
        // other value shows the install and open rows, with the unit price and the retention
        // price.
        if (response.getRetentionFlag() == 1) {
            ray_not_run.setVisibility(View.GONE);
            ray_run.setVisibility(View.VISIBLE);
            atv_run_price.setText(String.format("+ %s 元", response.getUnitPrice()));
        } else {
            ray_not_run.setVisibility(View.VISIBLE);
            ray_run.setVisibility(View.GONE);
            atv_install_price.setText(String.format("+ %s 元", response.getUnitPrice()));
            atv_open_price.setText(String.format("+ %s 元", response.getRetentionPrice()));

        }

        Glide.with(context).load(response.getIcon()).into(aiv_task_icon);

        // Each showTask call replaces the previous listener, so after the second call the handler
        // holds the detail that carries the execId.
        atv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInstalled) {
                    // Overlay permission gates starting the task. When it is missing, nothing
                    // starts, but the dialog still closes below.
                    boolean drawOverLays = TaskFloatUtil.getDrawOverLays((Activity) context);
                    if (drawOverLays) {
                        //开启任务
                        taskRunListener.startTask(response, timeLimit);
                        FileUtils.openTask(context, response.getBundleId());
                    }
                } else {
                    if (downloadUtils.getFileExist(fileUrl)) { //直接安装
                        boolean drawOverLays = TaskFloatUtil.getDrawOverLays((Activity) context);
                        if (drawOverLays) {
                            taskRunListener.startTask(response, timeLimit);
                            downloadUtils.openFile(fileUrl);
                        }
                    } else {//开始下载
                        // A null or empty link shows a message and starts nothing. Because the
                        // literal comes first, a null link does not throw.
                        if ("".equals(response.getSteps().get(0).getLink()) || response.getSteps().get(0).getLink() == null) {
                            Toast.makeText(context,"链接地址异常，请检查下载链接", Toast.LENGTH_SHORT).show();
                        } else {
                            // The listener is told before the download starts; the download
                            // callbacks here do nothing.
                            taskRunListener.startTask(response, timeLimit);
                            downloadUtils.startDownLoadFileSingle(context, response.getTitle(), response.getSteps().get(0).getLink(), new FileDownloadUtils.DownloadCallBack() {
                                @Override
                                public void DownloadSuc() {

                                }

                                @Override
                                public void DownloadErr() {

                                }

                                @Override
                                public void DownloadLoading(int progress, int speed) {


                                }
                            });
                        }
                    }
                }
                // Runs on every click, whichever branch was taken.
                QuickTaskDialog.this.dismiss();
            }
        });

    }

    /**
     * Called only when the commit response's status is "pass".
     */
    private interface TaskCommitCallBack {
        void TaskCommitSuc();
    }

    /**
     * The callback fires only for a non-null response whose status is "pass". Errors go to the
     * base callback and nothing more happens here.
     */
    private void commitTask(String execId, int stepId, final TaskCommitCallBack taskCommitCallBack) {
        Api.taskCommit(1000, execId, "", "", stepId, new ResultCallback<ReportBean>(context) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onSuccessString(String msg, String data, int code) {
                super.onSuccessString(msg, data, code);
            }


            @Override
            public void onSuccess(ReportBean response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getStatus().equals("pass")) {
                        taskCommitCallBack.TaskCommitSuc();
                    }
                }
            }
        });
    }


    /**
     * Starts an execution, sending device details, only when the detail has no execId; otherwise
     * it does nothing. On success the new id is written into the same detail object, and showTask
     * redraws with it.
     */
    private void receiveTask(TaskDetailBean oldBean) {
        if (oldBean.getExecId() == null) {
            Api.startTask(MUtils.getFirmwareId(context), MUtils.getOsModel(), MUtils.getManufacturer(), oldBean.getTaskId(), new ResultCallback<StartTaskBean>(context) {


                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                }

                @Override
                public void onSuccess(StartTaskBean response) {
                    super.onSuccess(response);
                    if (response != null) {
                        oldBean.setExecId(response.getExecId());
                        showTask(oldBean);
                    }
                }
            });
        }
    }


    /**
     * Must run before show(), because onCreate reads taskid right away.
     */
    public void setDate(String id, boolean isRunTask, TaskRunListener taskRunListener) {
        this.taskid = id;//任务id
        this.isRunTask = isRunTask;//是否是试玩任务 true是试玩
        this.taskRunListener = taskRunListener;
    }

    /**
     * Receives the detail and the limit in minutes just before the app is opened, installed or
     * downloaded.
     */
    public interface TaskRunListener {
        void startTask(TaskDetailBean task, int timelimit);
    }
}
