/*
 * Loads a task's details by the intent's task id and shows its title, price, icon and a running
 * time, plus a list of extra text fields and the sample image slots of the step whose exec type is
 * 5. Tapping a slot records that slot and opens the image dialog. When the base class reports an
 * upload, the returned URL is shown in that slot and stored in scListBeansList. The commit button
 * sends the field values and uploaded samples as JSON. On success it stops the timer, blanks the
 * saved exec and task ids and calls removeAllAcitivy.
 */
package com.qh.profit.ui.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qh.profit.MApplication;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BasePhotoActivity;
import com.qh.profit.bean.CommitInfoBean;
import com.qh.profit.bean.FileBean;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.service.TaskTimerService;
import com.qh.profit.ui.adapter.CommitInfoAdapter;
import com.qh.profit.ui.adapter.task.CommitTaskAdapter;
import com.qh.profit.ui.task.view.ExampleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.devio.takephoto.model.TResult;

//审核
public class CommitExamineActivity extends BasePhotoActivity {

    private static final String TAG = "CommitExamineActivity";
    /**
     * The bound views are filled by the generated ViewBinding during ButterKnife.bind in onCreate,
     * and are null before that.
     */
    @BindView(R.id.recycle_photo)
    RecyclerView recycle_photo;
    @BindView(R.id.recycle_info)
    RecyclerView recycle_info;
    @BindView(R.id.atv_commit)
    AppCompatTextView atv_commit;

    @BindView(R.id.aiv_task_icon)
    AppCompatImageView aiv_task_icon;
    @BindView(R.id.atv_task_title)
    AppCompatTextView atv_task_title;
    @BindView(R.id.atv_price)
    AppCompatTextView atv_price;
    @BindView(R.id.atv_time)
    AppCompatTextView atv_time;

    private CommitTaskAdapter commitTaskAdapter;
    private CommitInfoAdapter commitInfoAdapter;
    private String path;
    private Bitmap bitmap;
    /**
     * The example view, add icon and slot index of the last tapped sample are set together in
     * CheckPhoto and read by onUploadCompleted, so a tap must come before an upload completes.
     */
    private ExampleImageView photoView;
    private AppCompatImageView addView;
    /**
     * Stays -1 until a sample slot is tapped.
     */
    private int position = -1;
    /**
     * Assigned only in the detail success callback, which taskCommit and the commit click then
     * reuse.
     */
    private Gson gson;
    private TaskDetailBean taskDetailBean;
    /**
     * Obtained once in getRunTaskTime and then reused; it stays null until task details arrive.
     */
    private TaskTimerService taskTimerService = null;
    private Intent runIntent;
    /**
     * The latest field list reported by CommitInfoAdapter; null when the task has no extra data or
     * no callback has fired yet.
     */
    private List<CommitInfoBean> commitInfoBeans;
    /**
     * Sample slots of the exec-type-5 step; an empty list until details load, and while empty the
     * commit sends an empty sample string.
     */
    private List<TaskDetailBean.StepsBean.SampleScListBean> sampleList;
    /**
     * Samples that already have an uploaded URL, one entry per number and step pair; commit needs
     * its size to equal sampleList's size.
     */
    private List<TaskDetailBean.StepsBean.SampleScListBean> scListBeansList = new ArrayList<>();
    /**
     * Sample of the last tapped slot, whose URL is set when its upload completes.
     */
    private TaskDetailBean.StepsBean.SampleScListBean scListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_high_price);
        // Binding must happen before initView, which sets listeners and adapters on the bound
        // views.
        ButterKnife.bind(this);
        MApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        // Both values come from the launching intent, and step falls back to -1 when the extra is
        // missing.
        final String taskCode = getIntent().getStringExtra("taskid");
        final int step = getIntent().getIntExtra("steps", -1);
        sampleList = new ArrayList<>();
        // The exec id is read once here, so the commit always sends the value saved at creation
        // time.
        final String execId = SharedPreference.getExecid();
        // With a null or empty task id nothing is loaded, but the commit button is still wired
        // below.
        if (taskCode != null && !"".equals(taskCode)) {
            Api.getTaskDetail(String.valueOf(taskCode), new ResultCallback<TaskDetailBean>(this) {

                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                    Log.e(TAG, "onResponseString: " + new Gson().toJson(response));
                }

                @Override
                public void onSuccess(TaskDetailBean taskDetailBean) {
                    super.onSuccess(taskDetailBean);
                    if (taskDetailBean != null) {
                        CommitExamineActivity.this.taskDetailBean = taskDetailBean;
                        // Starts the elapsed-time display as soon as details arrive.
                        getRunTaskTime(taskDetailBean);
                        atv_price.setText(String.valueOf(taskDetailBean.getUnitPrice()));
                        atv_task_title.setText(CommitExamineActivity.this.taskDetailBean.getTitle());
                        Glide.with(CommitExamineActivity.this).load(CommitExamineActivity.this.taskDetailBean.getIcon()).into(aiv_task_icon);
                        // Every step with exec type 5 overwrites sampleList, so if several match,
                        // the last one's samples are used.
                        for (int x = 0; x < taskDetailBean.getSteps().size(); x++) {
                            if (taskDetailBean.getSteps().get(x).getExecType() == 5) {
                                sampleList = taskDetailBean.getSteps().get(x).getSampleScList();
                            }
                        }
                        if (taskDetailBean.getExtraDatas() != null) {
                            commitInfoAdapter = new CommitInfoAdapter(CommitExamineActivity.this, taskDetailBean.getExtraDatas());
                            // The adapter hands back its whole field list, and only the latest
                            // list is kept for taskCommit.
                            commitInfoAdapter.setEditCallBack(new CommitInfoAdapter.EditCallBack() {
                                @Override
                                public void InfoCallBack(int position, List<CommitInfoBean> commitInfoBeans) {
                                    CommitExamineActivity.this.commitInfoBeans = commitInfoBeans;
                                }
                            });
                            recycle_info.setLayoutManager(new LinearLayoutManager(CommitExamineActivity.this));
                            recycle_info.setAdapter(commitInfoAdapter);
                        }
                        // Built even when sampleList is empty, which then shows no sample slots.
                        commitTaskAdapter = new CommitTaskAdapter(CommitExamineActivity.this, sampleList);
                        recycle_photo.setLayoutManager(new LinearLayoutManager(CommitExamineActivity.this));
                        recycle_photo.setAdapter(commitTaskAdapter);
                        commitTaskAdapter.loadMoreComplete();
                        commitTaskAdapter.setOnPhotoCilckListener(new CommitTaskAdapter.OnPhotoCilckListener() {
                            @Override
                            public void CheckPhoto(int position, ViewGroup photoView, AppCompatImageView addView, ExampleImageView exampleImageView, TaskDetailBean.StepsBean.SampleScListBean sampleScListBean) {
                                CommitExamineActivity.this.scListBeans = sampleScListBean;
                                CommitExamineActivity.this.photoView = exampleImageView;
                                CommitExamineActivity.this.addView = addView;
                                CommitExamineActivity.this.position = position;
                                // Here photoView is the ViewGroup parameter, which shadows the
                                // field of the same name set just above.
                                showImageDialog(photoView);
                            }
                        });
                        gson = new Gson();
                        Log.e(TAG, "onResponseString: " + gson.toJson(taskDetailBean));
                    } else if (commitTaskAdapter != null) {
                        commitTaskAdapter.loadMoreEnd();
                    }
                }
            });
        }
        atv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with 3 sample slots the commit goes ahead only after three distinct
                // samples have URLs; with no slots it goes ahead at once with an empty sample
                // string.
                if (sampleList.size() > 0) {
                    if (scListBeansList.size() == sampleList.size()) {
                        String scSteps = gson.toJson(scListBeansList);
                        taskCommit(execId, step, scSteps);
                    } else {
                        Toast.makeText(taskTimerService, "请按示例图上传相应数量的图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    taskCommit(execId, step, "");
                }
            }
        });
    }

    private void taskCommit(String execId, int step, String scSteps) {
        Map<String, String> map = new HashMap<>();
        String info;
        // Each field's info is the key and its current text the value, so fields "A" and "B" give
        // {"A":"…","B":"…"}. Two fields with the same info keep only the later text. With no
        // fields, info is an empty string.
        if (commitInfoBeans != null && commitInfoBeans.size() > 0) {
            for (int x = 0; x < commitInfoBeans.size(); x++) {

                map.put(commitInfoBeans.get(x).getInfo(), commitInfoBeans.get(x).getAppCompatEditText().getText().toString());

            }
            info = gson.toJson(map);
        } else {
            info = "";
        }

        Api.taskCommit(1000, execId, info, scSteps, step, new ResultCallback<ReportBean>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onSuccess(ReportBean reportBean) {
                super.onSuccess(reportBean);
                // Only a non-null report counts as success; after it, the timer is stopped, both
                // saved ids are blanked and the app-level removal runs.
                if (reportBean != null) {
                    Gson gson = new Gson();
                    Toast.makeText(mContext, "提交成功，请等待审核结果", Toast.LENGTH_SHORT).show();
                    if (runIntent != null) {
                        stopService(runIntent);
                    }
                    if (taskTimerService != null) {
                        taskTimerService.stopTaskCallBack();
                    }
                    SharedPreference.setExecid("");
                    SharedPreference.setTASKID("");
                    MApplication.getInstance().removeAllAcitivy();
                    Log.e(TAG, "taskCommit: " + gson.toJson(reportBean));
                }
            }
        });
    }


    private void chosePhoto() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO);
    }

    public static final int PHOTO = 101;

    @Override
    public void onUploadCompleted(TResult result, FileBean fileBean, String photoUri) {
        super.onUploadCompleted(result, fileBean, photoUri);
        // Shows the uploaded image in the last tapped slot and hides that slot's add icon.
        String imgUrl = fileBean.getImgUrl();
        Glide.with(this).load(imgUrl).into(photoView);
        addView.setVisibility(View.GONE);
        // Without a tapped sample the image is still shown but nothing is recorded, so it does not
        // count toward the commit check.
        if (scListBeans != null) {
            if (scListBeansList.size() > 0) {
                // replace the url of an already uploaded sample, otherwise add it once
                boolean found = false;
                for (int x = 0; x < scListBeansList.size(); x++) {
                    // Slots are matched by number and step together. Uploading twice for number 2
                    // of step 1 only overwrites that entry's URL, so the list never grows past one
                    // entry per slot.
                    if (scListBeansList.get(x).getScNum() == scListBeans.getScNum() && scListBeansList.get(x).getStep() == scListBeans.getStep()) {
                        scListBeansList.get(x).setScUrl(imgUrl);
                        found = true;
                    }
                }
                if (!found) {
                    scListBeans.setScUrl(imgUrl);
                    scListBeansList.add(scListBeans);
                }
            } else {
                scListBeans.setScUrl(imgUrl);
                scListBeansList.add(scListBeans);
            }
        }
    }

    /**
     * Gets the timer service once, then asks it for the elapsed time of this task and execution.
     * Each RunTime callback writes its text into atv_time, and TimeOver does nothing.
     */
    private void getRunTaskTime(TaskDetailBean taskDetailBean) {
        if (taskTimerService == null) {
            taskTimerService = TaskTimerService.getService(this, null);
        }
        if (taskDetailBean != null) {
            taskTimerService.getRunTaskTime(taskDetailBean.getTaskId(), taskDetailBean.getExecId(), new TaskTimerService.RunTaskTimeCallBack() {
                @Override
                public void RunTime(String time) {
                    Log.e(TAG, "RunTime: " + time);
                    atv_time.setText(time);
                }

                @Override
                public void TimeOver() {

                }
            });
        }
    }
}
