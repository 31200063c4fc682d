/*
 * Binds tasks to list rows and routes each row tap. A row shows the title, description, unit price
 * and icon, and for type 4 with isRunTask set also a day label. A tap follows one of several
 * paths. Two special task ids open a web page or an SDK list. Without the permission FileUtils
 * checks, a dialog offers the settings screen. Type 4 opens a QuickTaskDialog whose result goes to
 * TaskCallBack.startTask. Other types open RoutineTasksActivity, first offering to cancel a
 * different in-progress task, whose id is kept in SharedPreference.
 */
package com.qh.profit.ui.adapter.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mdad.sdk.mduisdk.AdManager;
import com.qh.profit.GlideApp;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.StartTaskBean;
import com.qh.profit.bean.TaskBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.data.AppInfo;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.service.TaskTimerService;
import com.qh.profit.ui.WebViewActivity;
import com.qh.profit.ui.task.RoutineTasksActivity;
import com.qh.profit.ui.task.dialog.QuickTaskDialog;
import com.qh.profit.ui.task.suspend.DateUtils;
import com.qh.profit.utils.DialogUtils;
import com.qh.profit.utils.FileUtils;
import com.qh.profit.utils.GlideRoundTransform;
import com.qh.profit.utils.MD5Util;
import com.qh.profit.utils.MUtils;

import java.util.List;

/**
 * 任务列表
 */

public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {
    /**
     * Activity used to start activities and services, build dialogs, show toasts and load icons.
     */
    Activity context;
    /**
     * Value 4 selects the quick-task path and the date label. Every other value takes the routine
     * path. It is also passed to RoutineTasksActivity as the "type" extra.
     */
    private int type;
    private String title;
    /**
     * Receives the started quick task and the request to stop the quick listener.
     */
    private TaskCallBack taskCallBack;
    private List<TaskBean> runTaskList = null;
    /**
     * Read only while binding or tapping, so a change affects only rows bound or tapped
     * afterwards. It also goes to QuickTaskDialog.setDate.
     */
    private boolean isRunTask = false;

    public void setRunTaskList(boolean isRunTask) {
        this.isRunTask = isRunTask;
    }


    public TaskAdapter(Activity context, List<TaskBean> data, int type, String title, TaskCallBack taskCallBack) {
        super(R.layout.item_task, data);
        this.context = context;
        this.type = type;
        this.title = title;
        this.taskCallBack = taskCallBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskBean item) {
        helper.setText(R.id.name, item.getTitle());
        helper.setText(R.id.desc, item.getDescription());
        // For example, a unit price of 1.5 shows as "+ 1.5 元".
        helper.setText(R.id.price, String.format("+ %s 元", item.getUnitPrice()));
        int position = helper.getLayoutPosition();
        helper.setText(R.id.time, "");
        if (type == 4) {
            if (isRunTask) {
                String availableDate = item.getAvailableDate();
                // The date label is set only when availableDate is non-empty; it is cleared above,
                // so a recycled row keeps no previous row's text.
                if (availableDate != null && !"".equals(availableDate)) {
                    // The label is the result of DateUtils.getDayWeek followed by " | ".
                    helper.setText(R.id.time, DateUtils.getDayWeek(item.getAvailableDate()) + " | ");
                }
            }
        }
        helper.setOnClickListener(R.id.ray_task, view -> {
            // The stored task id of the task in progress is read when the row is clicked.
            String taskid = SharedPreference.getTASKID();
            // The first special id opens WebViewActivity with a url and a title. The url's query
            // carries the type "2", the app id, an MD5 of the app id, IMEI, "2", user id and
            // secret joined in that order, then the user id and the IMEI. The return skips the
            // permission check below.
            if ("xianwan".equals(item.getTaskId())) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                String imei = MUtils.getIMEI(context);
                String uid = AppInfo.getUserInfo().getId();
                intent.putExtra("url", String.format("https://h5.51xianwan.com/try/try_list_plus.aspx?ptype=%s&appid=%s&keycode=%s&appsign=%s&deviceid=%s", "2", "YOUR_APP_ID", MD5Util.md5("YOUR_APP_ID" + imei + "2" + uid + "YOUR_APP_SECRET"), uid, imei));
                intent.putExtra("title", item.getTitle());
                mContext.startActivity(intent);
                return;
            }
            // The second special id gives the AdManager instance a title and a background colour,
            // then opens its list. It also returns before the permission check.
            if ("yuyue".equals(item.getTaskId())) {
                AdManager.getInstance(context).setWeChatTaskTitle(item.getTitle());
                AdManager.getInstance(context).setBackGroundColor("#ffc300");
                AdManager.getInstance(context).openWeChatTaskSetList(context);
                return;
            }
            if (FileUtils.HavePermissionForTest(context)) {
                if (type == 4) {
                    // Only an available flag of 1 lets the quick task open. Any other value toasts
                    // that the start time has not come.
                    if (item.getAvailableFlag() == 1) {
                        String availableId = item.getTaskId();
                        // Both a real null and the text "null" count as a missing id.
                        if (!"null".equals(availableId) && availableId != null) {
                            QuickTaskDialog taskDialog = new QuickTaskDialog(context);
                            // The callback forwards the dialog's task detail and number to
                            // taskCallBack.startTask, if a callback was given.
                            taskDialog.setDate(String.valueOf(item.getTaskId()), isRunTask, (taskDetailBean, num) -> {
                                if (taskCallBack != null) {
                                    taskCallBack.startTask(taskDetailBean, num);
                                }
                            });
                            taskDialog.show();
                            taskDialog.setDesripion(item.getDescription());
                        } else {
                            Toast.makeText(context, "当前任务获取异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "当前任务未到开始时间", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Every tap on a non-quick row reaches this call before the stored id is
                    // examined.
                    taskCallBack.stopQuickListener();
                    // A null or empty stored id means no task is running, so the task opens
                    // directly. The same id reopens the running task. A different id asks for
                    // confirmation before abandoning the running task.
                    if (taskid != null && !"".equals(taskid)) {
                        if (taskid.equals(item.getTaskId())) {
                            //当前是正在进行的任务
                            Intent intent = new Intent(context, RoutineTasksActivity.class);
                            intent.putExtra("taskid", item.getTaskId());
                            intent.putExtra("type", type);
                            context.startActivity(intent);
                        } else {
                            DialogUtils dialogUtils = new DialogUtils(context);
                            dialogUtils.setDialogCallBack(new DialogUtils.DialogCallBack() {
                                @Override
                                public void onSuc() {

                                    // The timer is stopped only if the service instance exists;
                                    // either way the old task is then cancelled.
                                    if (TaskTimerService.getService() != null) {
                                        TaskTimerService.getService().stopTaskCallBack();
                                        context.stopService(new Intent(context, TaskTimerService.class));
                                    }
                                    // The id read at tap time belongs to the running task that
                                    // gets cancelled, while item is the new task to open.
                                    gitUpTask(taskid, item, dialogUtils);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialogUtils.show();
                            dialogUtils.setAtv_dialog_text("当前已有进行中的任务，继续操作会放弃进行中的任务，是否继续");
                            dialogUtils.setAtv_ture("继续");
                        }
                    } else {
                        Intent intent = new Intent(context, RoutineTasksActivity.class);
                        intent.putExtra("taskid", item.getTaskId());
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                    }
                }
            } else {
                // Confirming opens the usage-access settings, or the general settings before
                // Lollipop. It then closes the dialog; cancelling does nothing.
                DialogUtils dialogUtils = new DialogUtils(context);
                dialogUtils.setDialogCallBack(new DialogUtils.DialogCallBack() {
                    @Override
                    public void onSuc() {
                        Intent usageAccessSettings = null;
                        // Usage-access settings exist only from Lollipop on; before that the
                        // general settings are opened.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            usageAccessSettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            context.startActivity(usageAccessSettings);
                            dialogUtils.dismiss();
                        } else {
                            usageAccessSettings = new Intent(Settings.ACTION_SETTINGS);
                            context.startActivity(usageAccessSettings);
                            dialogUtils.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialogUtils.show();
                dialogUtils.setAtv_dialog_text("开始任务需要开启运行时权限，否侧会无法获得奖励哦");
                dialogUtils.setAtv_ture("去设置");
            }
        });
        // The icon is loaded at 210 by 210 with a rounded corner transform.
        GlideApp.with(context).load(MUtils.getImgUrl(item.getIcon())).override(210, 210).optionalTransform(new GlideRoundTransform(10)).into((ImageView) helper.getView(R.id.img));
    }

    /**
     * Asks whether to enter the details, which starts the task. On confirmation it calls
     * ReceivingTasks with the given ids and leaves the dialog open for ReceivingTasks to dismiss
     * on success.
     */
    private void toTaskDetail(TaskBean item, String taskid, String execid) {
        DialogUtils dialogUtils = new DialogUtils(context);
        dialogUtils.setDialogCallBack(new DialogUtils.DialogCallBack() {
            @Override
            public void onSuc() {
                ReceivingTasks(taskid, execid, item, dialogUtils);
            }

            @Override
            public void onCancel() {

            }
        });
        dialogUtils.show();
        dialogUtils.setAtv_dialog_text("进入详情后将自动开启任务，是否继续");
    }

    /**
     * 开始任务
     *
     * @param item
     * @param dialogUtils
     */
    private void ReceivingTasks(String taskid, String execid, TaskBean item, DialogUtils dialogUtils) {
        // Starts the task on the server with the firmware id, OS model, manufacturer and task id.
        // Only a non-null response opens RoutineTasksActivity and stores execid and taskid as the
        // in-progress task, which later taps read through getTASKID. The dialog is dismissed at
        // the same point. A null response leaves the dialog open and nothing stored.
        Api.startTask(MUtils.getFirmwareId(mContext), MUtils.getOsModel(), MUtils.getManufacturer(), taskid, new ResultCallback<StartTaskBean>(context) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
            }

            @Override
            public void onSuccess(StartTaskBean response) {
                super.onSuccess(response);
                if (response != null) {
                    Intent intent = new Intent(context, RoutineTasksActivity.class);
                    intent.putExtra("taskid", item.getTaskId());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                    SharedPreference.setExecid(execid);
                    SharedPreference.setTASKID(taskid);
                    dialogUtils.dismiss();
                }
            }
        });

    }

    /**
     * Cancels the running task on the server. On a non-null raw response it clears the stored task
     * id and execid, so the next tap finds no running task. It then opens RoutineTasksActivity for
     * the new item and closes the confirmation dialog. A null response changes nothing.
     */
    final void gitUpTask(String taskid, TaskBean item, DialogUtils dialogUtils) {
        Api.cancelTask(taskid, new ResultCallback(context) {
            @Override
            public void onResponseString(String response) {
                super.onResponseString(response);
                if (response != null) {
                    SharedPreference.setTASKID("");
                    SharedPreference.setExecid("");
                    Intent intent = new Intent(context, RoutineTasksActivity.class);
                    intent.putExtra("taskid", item.getTaskId());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                    dialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * startTask receives the detail and number chosen in QuickTaskDialog. stopQuickListener is
     * called at the start of every non-quick-task tap.
     */
    public interface TaskCallBack {
        void startTask(TaskDetailBean taskBean, int time);

        void stopQuickListener();
    }

}
