/*
 * Binds each step of a task to a list row. Each row shows the step's HTML description and one
 * action button whose behaviour depends on the step's exec type: open, install or download the app
 * store or the task app, take a screenshot, open a link, submit for review, or save an image and
 * then open another package. The task-wide bean given to the constructor supplies the shared data:
 * icon, title, keywords, package names and the first step's time limit. Each StepsBean carries its
 * own label, link, finish flag and upload flag. Actions run only when the title bar text equals
 * "放弃". Steps are reported through commitTask, and a successful report sets the finish flag that
 * the submit step later checks.
 */
package com.qh.profit.ui.adapter.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.ui.task.CommitExamineActivity;
import com.qh.profit.ui.task.ExampleImageActivity;
import com.qh.profit.ui.task.RoutineTasksActivity;
import com.qh.profit.ui.task.suspend.TaskFloatUtil;
import com.qh.profit.utils.DialogUtils;
import com.qh.profit.utils.FileDownloadUtils;
import com.qh.profit.utils.FileUtils;
import com.qh.profit.utils.MarketUtil;
import com.qh.profit.utils.SliderDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Title: TaskQuickDetailAdapter
 * @Description:快速模式的任务详情页
 */

public class TaskQuickDetailAdapter extends BaseQuickAdapter<TaskDetailBean.StepsBean, BaseViewHolder> {

    /**
     * Used for Glide, system services, toasts, dialogs and starting activities. The click handlers
     * cast it to Activity, so the adapter must be built with an Activity context.
     */
    private Context context;
    /**
     * Task-wide data shared by every row. The submit step checks finish flags in this bean's steps
     * list, while reports set the flag on the bound item. The two only agree when both lists hold
     * the same StepsBean objects.
     */
    private TaskDetailBean taskDetailBean;
    private int type;
    /**
     * Reassigned on every bind, so these fields always point at the web views of the most recently
     * bound row, not a particular step.
     */
    private WebView webViewTwo;
    private WebView webViewOne;
    private String execId = null;
    /**
     * Execution id sent with every step report. setExecType recomputes it on each bind, from the
     * bean when it has one and from SharedPreference otherwise.
     */
    private String execIds = "";
    /**
     * Time value handed to TaskRunListener.startTask. setExecType derives it on each bind from the
     * first step's limit, with 2 used when that limit is 0.
     */
    private int timeLimit = 2;
    /**
     * Example-image button of the last bound row, shown or hidden by showExample.
     */
    private AppCompatTextView atv_example;
    /**
     * Reused buffer of sample image URLs. showExample clears and refills it on each click before
     * passing it to ExampleImageActivity.
     */
    private ArrayList<String> scList = new ArrayList<>();
    /**
     * Host callback that starts the timed task flow. It must be set before a user confirms any
     * open, install or download dialog, because the handlers call it without a null check.
     */
    private TaskRunListener taskRunListener;
    /**
     * Keyword and rank rows of the last bound row. convert shows them for keyword tasks and for
     * step 2, and setExecType hides them again for most exec types.
     */
    private LinearLayout lay_keys_word;
    private LinearLayout lay_rank;
    private AppCompatTextView atv_rank;
    private AppCompatTextView atv_store;
    /**
     * Title bar text supplied by the host. Every button handler and every bind-time report first
     * compares it with "放弃" and only proceeds on a match; otherwise the user is told to claim the
     * task first.
     */
    private String title_bar;

    /**
     * Inflates every row from R.layout.adapter_task_quick. The step list becomes the adapter data,
     * and the task bean, type and title bar text are kept for binding.
     */
    public TaskQuickDetailAdapter(Context context, List<TaskDetailBean.StepsBean> data, TaskDetailBean taskDetailBean, int type,String titleBar) {
        super(R.layout.adapter_task_quick, data);
        this.taskDetailBean = taskDetailBean;
        this.context = context;
        this.type = type;
        this.title_bar = titleBar;
    }

    public void setExecId(String execId) {
        this.execId = execId;
    }

    /**
     * Picks the row layout from the step number. Step 1 shows the task header with icon and title;
     * steps 2 to 5 show the step section and render the description into webViewTwo. Each handled
     * step then wires its button through setExecType. A step value outside 1 to 5 matches no case,
     * so the row gets no text, visibility changes or click listener.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.StepsBean item) {
        LinearLayout lay_task_title = helper.getView(R.id.lay_task_title);
        LinearLayout lay_task_step_two = helper.getView(R.id.lay_task_step_two);
        LinearLayout lay_task_step_ok = helper.getView(R.id.lay_task_step_ok);

        webViewTwo = helper.getView(R.id.webViewTwo);
        WebView webViewThree = helper.getView(R.id.webViewThree);
        webViewOne = helper.getView(R.id.webViewOne);


        AppCompatTextView aiv_step = helper.getView(R.id.aiv_step);
        atv_example = helper.getView(R.id.atv_example);
        AppCompatTextView atv_button = helper.getView(R.id.atv_button);

        //头部图标样式
        AppCompatImageView aiv_task_icon = helper.getView(R.id.aiv_task_icon);

        AppCompatTextView atv_task_title = helper.getView(R.id.atv_task_title);

        // The icon loads on every bind, but the header that contains it is visible only for step
        // 1.
        Glide.with(context).load(taskDetailBean.getIcon()).into(aiv_task_icon);

        lay_keys_word = helper.getView(R.id.lay_keys_word);
        lay_rank = helper.getView(R.id.lay_rank);
        atv_rank = helper.getView(R.id.atv_rank);
        atv_store = helper.getView(R.id.atv_store);


        // The layout position is captured at bind time and used only to number the success toasts,
        // so position 0 is reported to the user as step 1.
        final int pos = helper.getLayoutPosition();
        final int steps = item.getStep();
        switch (steps) {
            case 1:
                aiv_step.setText("1");
                lay_task_title.setVisibility(View.VISIBLE);
                lay_task_step_two.setVisibility(View.GONE);
                lay_task_step_ok.setVisibility(View.GONE);
                atv_task_title.setText(taskDetailBean.getTitle());
                // A keyword task shows the store rank and store name instead of the HTML
                // description. Any other value of getIsKeywordTask renders the description into
                // webViewOne.
                if (taskDetailBean.getIsKeywordTask() == 1) {
                    webViewOne.setVisibility(View.GONE);
                    lay_rank.setVisibility(View.VISIBLE);
                    lay_keys_word.setVisibility(View.VISIBLE);
                    atv_rank.setText(taskDetailBean.getAppStoreRank());
                    atv_store.setText(taskDetailBean.getAppStore());
                } else {
                    webViewOne.setVisibility(View.VISIBLE);
                    lay_rank.setVisibility(View.GONE);
                    lay_keys_word.setVisibility(View.GONE);
                    showWebView(webViewOne, item.getDescription());
                }
                // setExecType runs after the visibility changes above and hides the rank and
                // keyword rows again for exec types 2, 3, 4, 5 and 41. The final visibility
                // therefore depends on the step's exec type, not only on the step number.
                setExecType(item, atv_button, item.getStepId(), pos);
                break;
            case 2:
                aiv_step.setText("2");
                lay_task_title.setVisibility(View.GONE);
                lay_task_step_two.setVisibility(View.VISIBLE);
                lay_task_step_ok.setVisibility(View.GONE);
                // Shown here for step 2, but exec type 1 or 42 is needed for them to stay visible
                // after setExecType runs.
                lay_rank.setVisibility(View.VISIBLE);
                lay_keys_word.setVisibility(View.VISIBLE);
                showWebView(webViewTwo, item.getDescription());
                setExecType(item, atv_button, item.getStepId(), pos);
                break;
            case 3:
                aiv_step.setText("3");
                lay_task_title.setVisibility(View.GONE);
                lay_task_step_two.setVisibility(View.VISIBLE);
                lay_task_step_ok.setVisibility(View.GONE);
                showWebView(webViewTwo, item.getDescription());
                setExecType(item, atv_button, item.getStepId(), pos);
                break;
            case 4:
                aiv_step.setText("4");
                lay_task_title.setVisibility(View.GONE);
                lay_task_step_two.setVisibility(View.VISIBLE);
                lay_task_step_ok.setVisibility(View.GONE);
                showWebView(webViewTwo, item.getDescription());
                setExecType(item, atv_button, item.getStepId(), pos);
                break;
            case 5:
                aiv_step.setText("5");
                lay_task_title.setVisibility(View.GONE);
                lay_task_step_two.setVisibility(View.VISIBLE);
                lay_task_step_ok.setVisibility(View.GONE);
                showWebView(webViewTwo, item.getDescription());
                setExecType(item, atv_button, item.getStepId(), pos);
                break;
        }
    }

    /**
     * Parses the description with Jsoup and sets width and height to auto on every img element, so
     * images follow the web view's layout instead of fixed sizes. The re-serialised document is
     * then loaded as UTF-8 HTML.
     */
    private void showWebView(WebView webView, String description) {
        Document document = Jsoup.parse(description);
        Elements imgs = document.getElementsByTag("img");
        if (!imgs.isEmpty()) {
            for (Element img : imgs) {
                imgs.attr("width", "auto");
                imgs.attr("height", "auto");
            }
        }
        // With a null base URL, relative links and image paths in the description have no page
        // address to resolve against.
        webView.loadDataWithBaseURL(null, document.toString(), "text/html", "utf-8", null);
    }

    /**
     * Registers the host callback used by the open, install and download flows. Without it,
     * confirming those dialogs fails.
     */
    public void setTaskRunListener(TaskRunListener taskRunListener) {
        this.taskRunListener = taskRunListener;
    }

    /**
     * Sets the button text and click handler for one step according to its exec type. The steps
     * argument receives the step id from convert, and that id is what the review screen gets as
     * its "steps" extra. Install and file state are sampled once here and captured by the
     * handlers. Labels and dialogs reflect bind-time state until the row is bound again, for
     * example after the notifyDataSetChanged that follows a download.
     */
    private void setExecType(TaskDetailBean.StepsBean item, AppCompatTextView atv_button, int steps, int position) {

        FileDownloadUtils fdu = FileDownloadUtils.getInstance(context);
        // Local package path for the task app: FileDownloadUtils.DOWNLOAD_URL followed by the task
        // title and ".apk". The store path below is built the same way from the app store name.
        final String filename = FileDownloadUtils.DOWNLOAD_URL + taskDetailBean.getTitle() + ".apk";
        final String store = FileDownloadUtils.DOWNLOAD_URL + taskDetailBean.getAppStore() + ".apk";

        // Both presence checks use package names from the bean and are evaluated once per bind, so
        // installing an app while the row is on screen does not change these flags.
        final boolean isInstall = FileUtils.isAvilible(context, taskDetailBean.getBundleId());
        final boolean isAppStore = FileUtils.isAvilible(context, taskDetailBean.getAppStorePkg());

        // Uses the first step's limit for every row. 0 becomes 2; any other value is
        // integer-divided by 60, so 300 gives 5 and 90 gives 1.
        timeLimit = taskDetailBean.getSteps().get(0).getTimeLimit();
        if (timeLimit == 0) {
            timeLimit = 2;
        } else {
            timeLimit = timeLimit / 60;
        }

        //判断执行id
        if (taskDetailBean.getExecId() != null && !"".equals(taskDetailBean.getExecId())) {
            execIds = String.valueOf(taskDetailBean.getExecId());

        } else {
            execIds = SharedPreference.getExecid();

        }
        // Exec type 1 handles the app store, 2 the task app, 3 a screenshot, 4 a link, 5
        // submission, 41 the task app with no download branch, and 42 an image save. Any other
        // value sets neither text nor listener.
        switch (item.getExecType()) {
            case 1:
                // A server-supplied label is shown unchanged in every install state. Without one,
                // the text names the next action: open, install or download the store.
                if (item.getButtonLabel() != null) {
                    if (isAppStore) {
                        atv_button.setText(item.getButtonLabel());
                    } else {
                        if (fdu.getFileExist(store)) {
                            atv_button.setText(item.getButtonLabel());
                        } else {
                            atv_button.setText(item.getButtonLabel());
                        }
                    }
                } else {
                    if (isAppStore) {
                        atv_button.setText("打开应用商店");
                    } else {
                        if (fdu.getFileExist(store)) {
                            atv_button.setText("安装应用商店");
                        } else {
                            atv_button.setText("下载应用商店");
                        }
                    }
                }

                // When the task is claimed and the store is installed or its package is already on
                // disk, the step counts as done at bind time and is reported. The getFinish check
                // stops later binds from reporting again once a success has set the flag.
                if (title_bar.equals("放弃")) {
                    if (fdu.getFileExist(store) || isAppStore) {
                        if (item.getFinish() != 1) {
                            //完成之后继续完成下面步骤
                            commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                @Override
                                public void TaskCommitSuc(int stepsId, int step) {
                                    item.setFinish(1);
                                    Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                }
                // After confirmation, prefers opening an installed store, then installing a
                // downloaded store package, then downloading it. In each path the task flow starts
                // through taskRunListener before the external app or download begins.
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (title_bar.equals("放弃")) {
                            final DialogUtils dialog = new DialogUtils(context);

                            dialog.setDialogCallBack(new DialogUtils.DialogCallBack() {
                                @Override
                                public void onSuc() {
                                    // 关键词任务先复制关键词
                                    if (taskDetailBean.getIsKeywordTask() == 1) {
                                        copyText(taskDetailBean.getKeywords());
                                    }
                                    if (isAppStore) {
                                        // The open and install paths proceed only when
                                        // TaskFloatUtil.getDrawOverLays returns true. When it
                                        // returns false, nothing launches and the dialog simply
                                        // closes.
                                        if (TaskFloatUtil.getDrawOverLays((Activity) context)) {
                                            //先启动任务
                                            taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                            MarketUtil.toMarket(context, taskDetailBean.getKeywords(), taskDetailBean.getAppStorePkg());
                                        }
                                        //跳转应用市场
                                    } else {
                                        if (fdu.getFileExist(store)) {
                                            if (TaskFloatUtil.getDrawOverLays((Activity) context)) {
                                                //先启动任务
                                                taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                                fdu.openFile(store);
                                            }
                                        } else {
                                            // The download path starts the task without the
                                            // getDrawOverLays check, and its report is sent only
                                            // after the download succeeds rather than on click.
                                            if (!"".equals(item.getLink()) && item.getLink() != null) {
                                                //如果不为空
                                                taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                                // Downloads under the app store name. On success the
                                                // step is reported, marked finished and relabelled,
                                                // and then the whole list is rebound. That rebind
                                                // recomputes install and file state for every row.
                                                fdu.startDownLoadFileSingle(context, taskDetailBean.getAppStore(), item.getLink(), new FileDownloadUtils.DownloadCallBack() {
                                                    @Override
                                                    public void DownloadLoading(int progress, int speed) {

                                                    }

                                                    @Override
                                                    public void DownloadSuc() {
                                                        commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                                            @Override
                                                            public void TaskCommitSuc(int stepsId, int step) {
                                                                item.setFinish(1);
                                                                atv_button.setText("已下载");
                                                                Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                                                notifyDataSetChanged();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void DownloadErr() {

                                                    }
                                                });
                                            } else {
                                                // Reached when the step has no download link, so
                                                // neither the task flow nor a download starts.
                                                Toast.makeText(context, "链接地址异常，请检查下载链接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            // The dialog is shown before its button and message are set. The text
                            // follows the same three states the confirm handler uses: open,
                            // install or download.
                            dialog.show();
                            if (isAppStore) {
                                dialog.setAtv_ture("打开");
                                dialog.setAtv_dialog_text("当前任务需要打开应用市场，是否打开？");
                            } else {
                                if (fdu.getFileExist(store)) {
                                    dialog.setAtv_ture("安装");
                                    dialog.setAtv_dialog_text("当前任务需要安装应用市场，是否安装？");
                                } else {
                                    dialog.setAtv_ture("下载");
                                    dialog.setAtv_dialog_text("当前任务需要下载应用市场，是否下载");
                                }
                            }
                        } else {
                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                break;
            // Same flow as exec type 1 but for the task app, keyed on the bundle id and the
            // title-based package path. A server label gets the action word prefixed, so a label X
            // shows as 打开X when the app is installed.
            case 2:
                //点击开启任务
                lay_rank.setVisibility(View.GONE);
                lay_keys_word.setVisibility(View.GONE);
                if (item.getButtonLabel() != null) {
                    if (isInstall) {
                        atv_button.setText("打开" + item.getButtonLabel());
                    } else {
                        if (fdu.getFileExist(filename)) {
                            atv_button.setText("安装" + item.getButtonLabel());
                        } else {
                            atv_button.setText("下载" + item.getButtonLabel());
                        }
                    }
                } else {
                    if (isInstall) {
                        atv_button.setText("打开");
                    } else {
                        if (fdu.getFileExist(filename)) {
                            atv_button.setText("安装");
                        } else {
                            atv_button.setText("下载");
                        }
                    }
                }

                // Reported at bind time under the same rule as exec type 1, except that the task
                // app's presence or package file decides it instead of the store's.
                if (title_bar.equals("放弃")) {
                    if (fdu.getFileExist(filename) || isInstall) {
                        if (item.getFinish() != 1) {
                            //完成之后继续完成下面步骤
                            commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                @Override
                                public void TaskCommitSuc(int stepsId, int step) {
                                    item.setFinish(1);
                                    Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                }
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (title_bar.equals("放弃")) {
                            final DialogUtils dialog = new DialogUtils(context);

                            dialog.setDialogCallBack(new DialogUtils.DialogCallBack() {
                                @Override
                                public void onSuc() {
                                    // An installed app is launched through FileUtils.openTask with
                                    // the bundle id, but only after the task flow has been started
                                    // and only if the overlay check passes.
                                    if (isInstall) {
                                        if (TaskFloatUtil.getDrawOverLays((Activity) context)) {
                                            //先启动任务
                                            taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                            //启动任务
                                            FileUtils.openTask(context, taskDetailBean.getBundleId());
                                        }
                                    } else {
                                        if (fdu.getFileExist(filename)) {
                                            if (TaskFloatUtil.getDrawOverLays((Activity) context)) {
                                                //开启任务流程
                                                taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                                fdu.openFile(filename);
                                            }
                                        } else {
                                            if (!"".equals(item.getLink()) && item.getLink() != null) {
                                                //如果不为空
                                                taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                                // Downloads under the task title, the same name the
                                                // filename path is built from. The report after
                                                // success is skipped for a step already marked
                                                // finished, so an earlier bind-time report is not
                                                // repeated.
                                                fdu.startDownLoadFileSingle(context, taskDetailBean.getTitle(), item.getLink(), new FileDownloadUtils.DownloadCallBack() {
                                                    @Override
                                                    public void DownloadLoading(int progress, int speed) {

                                                    }

                                                    @Override
                                                    public void DownloadSuc() {
                                                        if (item.getFinish() != 1) {
                                                            //完成之后继续完成下面步骤
                                                            commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                                                @Override
                                                                public void TaskCommitSuc(int stepsId, int step) {
                                                                    item.setFinish(1);
                                                                    atv_button.setText("已下载");
                                                                    Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                                                    notifyDataSetChanged();
                                                                }
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void DownloadErr() {

                                                    }
                                                });
                                            } else {
                                                Toast.makeText(context, "链接地址异常，请检查下载链接", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                            if (isInstall) {
                                dialog.setAtv_ture("打开");
                                dialog.setAtv_dialog_text("当前任务需要打开应用，是否打开？");
                            } else {
                                if (fdu.getFileExist(filename)) {
                                    dialog.setAtv_ture("安装");
                                    dialog.setAtv_dialog_text("当前任务需要安装应用，是否安装？");
                                } else {
                                    dialog.setAtv_ture("下载");
                                    dialog.setAtv_dialog_text("当前任务需要下载应用，是否下载");
                                }
                            }
                        } else {
                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            // Screenshot step. The rank and keyword rows are hidden, and the default label is 截图
            // when the server gives none.
            case 3:
                //点击截图事件
                lay_rank.setVisibility(View.GONE);
                lay_keys_word.setVisibility(View.GONE);
                if (item.getButtonLabel() != null) {
                    atv_button.setText(item.getButtonLabel());
                } else {
                    atv_button.setText("截图");
                }
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转截图

                        if (title_bar.equals("放弃")) {
                            // Only steps that need an upload open the review screen, with the task
                            // id and the step id as "steps". The report below is sent on every
                            // claimed click whether or not the screen opened, and no finish check
                            // guards it.
                            if (item.getNeedUpload() == 1) {
                                Intent intent = new Intent(context, CommitExamineActivity.class);
                                intent.putExtra("taskid", taskDetailBean.getTaskId());
                                intent.putExtra("steps", steps);
                                context.startActivity(intent);
                            }
                            //执行一次上报操作
                            commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                @Override
                                public void TaskCommitSuc(int stepsId, int step) {
                                    item.setFinish(1);
                                    Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;

            // Submit step. With needUpload 1, the review screen opens only after the earlier steps
            // are finished; with needUpload 0, the sample images are shown instead; any other
            // value does nothing.
            case 5:
                lay_rank.setVisibility(View.GONE);
                lay_keys_word.setVisibility(View.GONE);
                if (item.getButtonLabel() != null) {
                    atv_button.setText(item.getButtonLabel());
                } else {
                    atv_button.setText("提交");
                }
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title_bar.equals("放弃")) {
                            if (item.getNeedUpload() == 1) {
                                // 前面的步骤都完成后才能提交
                                int size = taskDetailBean.getSteps().size();
                                List<TaskDetailBean.StepsBean> sizeContent = taskDetailBean.getSteps();
                                switch (size) {
                                    case 1:
                                        toCommitActivity(steps);
                                        break;
                                    case 2:
                                        if (sizeContent.get(0).getFinish() == 1) {
                                            toCommitActivity(steps);
                                        } else {
                                            Toast.makeText(context, "您还没有完成第一步", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 3:
                                        if (sizeContent.get(0).getFinish() == 1) {
                                            if (sizeContent.get(1).getFinish() == 1) {
                                                toCommitActivity(steps);
                                            } else {
                                                Toast.makeText(context, "您还没有完成第二步", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, "您还没有完成第一步", Toast.LENGTH_SHORT).show();

                                        }
                                        break;
                                    case 4:
                                        if (sizeContent.get(0).getFinish() == 1) {
                                            if (sizeContent.get(1).getFinish() == 1) {
                                                if (sizeContent.get(2).getFinish() == 1) {
                                                    toCommitActivity(steps);

                                                } else {
                                                    Toast.makeText(context, "您还没有完成第三步", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context, "您还没有完成第二步", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, "您还没有完成第一步", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 5:
                                        if (sizeContent.get(0).getFinish() == 1) {
                                            if (sizeContent.get(1).getFinish() == 1) {
                                                if (sizeContent.get(2).getFinish() == 1) {
                                                    if (sizeContent.get(3).getFinish() == 1) {
                                                        toCommitActivity(steps);
                                                    } else {
                                                        Toast.makeText(context, "您还没有完成第四步", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(context, "您还没有完成第三步", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context, "您还没有完成第二步", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, "您还没有完成第一步", Toast.LENGTH_SHORT).show();

                                        }
                                        break;
                                }
                            } else if (item.getNeedUpload() == 0) {
                                // Collects every sample URL of this step. ExampleImageActivity
                                // starts only when at least one URL exists, so a step without
                                // samples ignores the click.
                                ArrayList<String> sampleUrls = new ArrayList<>();
                                for (int i = 0; i < item.getSampleScList().size(); i++) {
                                    sampleUrls.add(item.getSampleScList().get(i).getScUrl());
                                }
                                if (sampleUrls.size() > 0) {
                                    Intent intent = new Intent(context, ExampleImageActivity.class);
                                    intent.putStringArrayListExtra("sclist", sampleUrls);
                                    context.startActivity(intent);
                                }

                            }
                        } else {

                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Link step. A non-empty link is opened in whatever app handles it, and the step is
            // reported on every claimed click, whether or not a link was present.
            case 4:
                lay_rank.setVisibility(View.GONE);
                lay_keys_word.setVisibility(View.GONE);
                if (item.getButtonLabel() != null) {
                    atv_button.setText(item.getButtonLabel());
                } else {
                    atv_button.setText("跳转");
                }
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title_bar.equals("放弃")) {
                            if (item.getLink() != null && !"".equals(item.getLink())) {
                                //如果不为空
                                startBrower(item.getLink());
                            }
                            //执行一次上报
                            commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                @Override
                                public void TaskCommitSuc(int stepsId, int step) {
                                    item.setFinish(1);
                                    Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
                break;
            // Like exec type 2, but with no download branch: if the package file is absent, the
            // user is only told to finish the download by following the prompts. This type never
            // reports the step itself.
            case 41:
                lay_rank.setVisibility(View.GONE);
                lay_keys_word.setVisibility(View.GONE);
                if (item.getButtonLabel() != null) {
                    if (isInstall) {
                        atv_button.setText(item.getButtonLabel());
                    } else {
                        if (fdu.getFileExist(store)) {
                            atv_button.setText(item.getButtonLabel());
                        } else {
                            atv_button.setText(item.getButtonLabel());
                        }
                    }
                } else {
                    if (isInstall) {
                        atv_button.setText("打开并体验");
                    } else {
                        if (fdu.getFileExist(filename)) {
                            atv_button.setText("安装应用");
                        } else {
                            atv_button.setText("下载应用");
                        }
                    }
                }
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (title_bar.equals("放弃")) {
                            final DialogUtils dialog = new DialogUtils(context);

                            dialog.setDialogCallBack(new DialogUtils.DialogCallBack() {
                                @Override
                                public void onSuc() {
                                    // The overlay check runs once, before branching, and gates
                                    // both the open and the install path. A false result just
                                    // closes the dialog.
                                    boolean drawOverLays = TaskFloatUtil.getDrawOverLays((Activity) context);
                                    if (isInstall) {
                                        if (drawOverLays) {
                                            //先启动任务
                                            taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                            //启动任务
                                            FileUtils.openTask(context, taskDetailBean.getBundleId());
                                        }
                                    } else {
                                        if (fdu.getFileExist(filename)) {
                                            if (drawOverLays) {
                                                if (fdu.getFileExist(filename)) {
                                                    //开启任务流程
                                                    taskRunListener.startTask(taskDetailBean.getBundleId(), item, timeLimit);
                                                    fdu.openFile(filename);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(context, "请按照提示完成下载哦", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                            if (isInstall) {
                                dialog.setAtv_ture("打开");
                                dialog.setAtv_dialog_text("当前任务需要打开应用，是否打开？");
                            } else {
                                if (fdu.getFileExist(filename)) {

                                    dialog.setAtv_ture("安装");
                                    dialog.setAtv_dialog_text("当前任务需要安装应用，是否安装？");

                                } else {
                                    dialog.setAtv_ture("下载");
                                    dialog.setAtv_dialog_text("当前任务需要下载应用，是否下载");
                                }
                            }
                        } else {
                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                break;
            // Leaves the rank and keyword rows as they are. The button saves an image from the
            // step link under the task title and then opens the com.tencent.mm package.
            case 42:
                if (item.getButtonLabel() != null) {
                    atv_button.setText(item.getButtonLabel());
                } else {
                    atv_button.setText("跳转");
                }
                // Package presence is sampled at bind time and captured by the click handler, like
                // the other install checks.
                final boolean isWechat = FileUtils.isAvilible(context, "com.tencent.mm");
                atv_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!title_bar.equals("放弃")) {
                            Toast.makeText(context, "请先领取任务", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!"".equals(item.getLink()) && item.getLink() != null) {
                            // 先保存图片，再打开微信
                            FileDownloadUtils.getInstance(context).donwloadImg(item.getLink(), taskDetailBean.getTitle(), new FileDownloadUtils.imagCallBack() {
                                @Override
                                public void imagSuc() {
                                    // If the package is absent, the image is still saved but
                                    // nothing opens and no report is sent. A failed save does
                                    // nothing, and an empty link skips the save entirely.
                                    if (isWechat) {
                                        FileUtils.openTask(context, "com.tencent.mm");
                                        if (item.getFinish() != 1) {
                                            commitTask(execIds, "", "", item.getStepId(), item.getStep(), new TaskCommitCallBack() {
                                                @Override
                                                public void TaskCommitSuc(int stepsId, int step) {
                                                    item.setFinish(1);
                                                    Toast.makeText(context, "第" + (position + 1) + "步上报成功", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void imagFail() {

                                }
                            });
                        }
                    }
                });
                break;


        }
    }

    /**
     * Uses the android.text ClipboardManager to put the text on the clipboard, then confirms with
     * a long toast that repeats the copied text followed by 复制成功.
     */
    private void copyText(String text) {
        ClipboardManager cmb =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        Toast.makeText(context, text + "复制成功", Toast.LENGTH_LONG).show();

    }


    /**
     * 跳转
     */
    private void startBrower(String url) {
        //1.定义数据
        Uri uri = Uri.parse(url);

        //2.定义动作,给Intent定义动作和数据
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        //3.让Intent工作(启动Intent)
        try {
            // ACTION_VIEW lets the system pick any app that handles the URI. When none exists, the
            // ActivityNotFoundException is caught and a toast is shown instead of the app
            // crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "链接地址异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the example button only when the step has sample images and needs no upload; otherwise
     * the button is hidden. Each click clears and refills the shared scList, so repeated clicks do
     * not duplicate URLs.
     */
    private void showExample(final TaskDetailBean.StepsBean item) {
        if (item.getSampleScList().size() > 0 && item.getNeedUpload() == 0) {
            atv_example.setVisibility(View.VISIBLE);
            atv_example.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看样图
                    scList.clear();
                    for (int i = 0; i < item.getSampleScList().size(); i++) {
                        scList.add(item.getSampleScList().get(i).getScUrl());
                    }
                    if (scList.size() > 0) {
                        Intent intent = new Intent(context, ExampleImageActivity.class);
                        intent.putStringArrayListExtra("sclist", scList);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            atv_example.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the review screen with the task id and the given steps value. When
     * RoutineTasksActivity.IS_USER is false, a slider dialog must succeed first, and a failed
     * slide leaves the user on this screen.
     */
    public void toCommitActivity(final int steps) {
        if (RoutineTasksActivity.IS_USER) {
            Intent intent = new Intent(context, CommitExamineActivity.class);
            intent.putExtra("taskid", taskDetailBean.getTaskId());
            intent.putExtra("steps", steps);
            context.startActivity(intent);
        } else {
            SliderDialog.showSlide(context, new SliderDialog.ISliderListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, CommitExamineActivity.class);
                    intent.putExtra("taskid", taskDetailBean.getTaskId());
                    intent.putExtra("steps", steps);
                    context.startActivity(intent);
                }

                @Override
                public void onFail() {

                }
            });
        }

    }

    /**
     * Reports one step through Api.taskCommit, with the execution id and with the step id passed
     * as code; the value 1000 and two empty strings are sent as they stand. The callback runs only
     * for a non-null bean on success, so a network error or empty body leaves the step unfinished
     * and shows no success toast.
     */
    private void commitTask(String execId, String
            taskId, String stepId, int code, final int steps, final TaskCommitCallBack taskCommitCallBack) {
        Api.taskCommit(1000, execId, "", "", code, new ResultCallback<ReportBean>(context) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are handled by the base ResultCallback only. Nothing here retries the
                // report or tells the calling handler about the failure.
                super.onError(call, e, id);
            }

            @Override
            public void onSuccess(ReportBean bean) {
                super.onSuccess(bean);
                Gson gson = new Gson();
                // Logs the whole response as JSON at error level under TAG.
                Log.e(TAG, "taskCommit: " + gson.toJson(bean));
                if (bean != null) {
                    // Passes the step id and step value back to the handler that started the
                    // report, which then marks its captured item finished.
                    taskCommitCallBack.TaskCommitSuc(code, steps);
                }

            }
        });

    }

    /**
     * 抽出网络请求处理返回结果
     */
    private interface TaskCommitCallBack {
        /**
         * Invoked only after a successful report with a non-null body. Callers use it to set the
         * step's finish flag and show a numbered success toast.
         */
        void TaskCommitSuc(int stepsId, int step);
    }

    /**
     * Implemented by the host to run the timed task flow. startTask receives the task bundle id,
     * the step and timeLimit before an external app, install or download is launched. stopTask is
     * not called from this adapter.
     */
    public interface TaskRunListener {
        void startTask(String pkg, TaskDetailBean.StepsBean item, int time);

        void stopTask();
    }
}
