/*
 * Shows one task's price, steps and sample images, claims or gives up the task through Api calls,
 * and times the user's trial of a target app. When the step adapter reports a start,
 * openTaskListener posts taskRunnable, which ticks once a second and counts minute and second down
 * only while the target package is in front, mirroring progress in a float window. At 0:00 it
 * commits the task and reloads the detail. taskDetailBean, loaded by initDate, must exist before a
 * countdown or commit can run. A gyroscope listener integrates rotation until all three axes show
 * a non-zero angle, then sets the static IS_USER and unregisters.
 */
package com.qh.profit.ui.task;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qh.profit.MApplication;
import com.qh.profit.R;
import com.qh.profit.api.Api;
import com.qh.profit.api.ResultCallback;
import com.qh.profit.base.BaseActivity;
import com.qh.profit.bean.EventCode;
import com.qh.profit.bean.MessageEvent;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.bean.StartTaskBean;
import com.qh.profit.bean.TaskBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.data.SharedPreference;
import com.qh.profit.service.TaskTimerService;
import com.qh.profit.ui.adapter.task.TaskQuickDetailAdapter;
import com.qh.profit.ui.task.suspend.TaskFloatUtil;
import com.qh.profit.utils.MUtils;
import com.qh.profit.utils.TaskUtils;
import com.qh.profit.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoutineTasksActivity extends BaseActivity {

    private static final String TAG = "RoutineTasksActivity";

    /**
     * Filled from the layout by ButterKnife.bind in onCreate, through
     * RoutineTasksActivity_ViewBinding; null before that and after unbind.
     */
    @BindView(R.id.recycle_task_steps)
    RecyclerView recycle_task_steps;
    @BindView(R.id.title_bar)
    TitleBarView title_bar;

    @BindView(R.id.atv_price)
    AppCompatTextView atv_price;
    @BindView(R.id.atv_time)
    AppCompatTextView atv_time;
    @BindView(R.id.atv_example)
    AppCompatTextView atv_example;


    private TaskQuickDetailAdapter taskQuickDetailAdapter;

    /**
     * Obtained once in getRunTaskTime and kept, so later calls reuse the same service.
     */
    private TaskTimerService taskTimerService;

    /**
     * 传感器调用
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Nanosecond time of the previous accepted gyroscope event; 0 means none yet, so the first
     * event only records its time.
     */
    private long timestamp = 0;
    /**
     * Rotation in radians per axis, summed as rate times elapsed seconds over every accepted
     * event.
     */
    private float[] angle = new float[3];
    /**
     * Last kept angle in degrees per axis; 0 stands for not yet set.
     */
    private float gx=0,gy=0,gz=0;

    private SensorManager sensorManager;
    // 陀螺仪传感器
    private Sensor sensor;

    private Gson gson = new Gson();
    private List<TaskDetailBean.StepsBean> stepsBeans = new ArrayList<>();

    private TaskDetailBean.StepsBean stepsBean;
    private TaskDetailBean taskDetailBean = null;
    /**
     * Static, so it is shared by every instance; it is reset to false on each integrated event
     * until all three axes are non-zero.
     */
    public static boolean IS_USER=true;
    private boolean isRun=false;
    /**
     * Last task delivered by a POST_TASK event.
     */
    private TaskBean taskBean=null;
    /**
     * Samples at SENSOR_DELAY_NORMAL until stopGyro runs, either from the listener itself or from
     * onDestroy.
     */
    private void initGyro() {
        // 初始化传感器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取陀螺仪传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // 注册监听器
        // 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
        sensorManager.registerListener(registerListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void stopGyro(){
        // 注销监听器
        if (sensorManager != null) {
            sensorManager.unregisterListener(registerListener);
        }
    }
    /**
     * 传感器数据回调
     */
    private SensorEventListener registerListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 当获取不到传感器信息时返回
            if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                return;
            }
            if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
                return;
            }
            // 第一次进入只记录时间戳。
            // NS2S为纳秒转换为秒的基数
            if (timestamp != 0) {
                // Example: events 200,000,000 ns apart give dT = 0.2 s, and a rate of 0.5 rad/s
                // adds 0.1 rad.
                final float dT = (event.timestamp - timestamp) * NS2S;
                angle[0] += event.values[0] * dT;
                angle[1] += event.values[1] * dT;
                angle[2] += event.values[2] * dT;

                float anglex = (float) Math.toDegrees(angle[0]);
                float angley = (float) Math.toDegrees(angle[1]);
                float anglez = (float) Math.toDegrees(angle[2]);

                // Once set, gx only moves when the angle shifts by at least 0.5 degrees; gx 10.0
                // with anglex 10.3 keeps 10.0.
                if (gx!=0){
                    if (Math.abs((gx-anglex))>=0.5){
                        Log.d("================", "anglex------------>" +( gx-anglex));
                        gx=anglex;
                    }
                }else {
                    gx=anglex;
                }
                if (gy!=0){
                    if (Math.abs((gy-angley))>=0.5){
                        Log.d("================", "angley------------>" + (gy-angley));
                        gy=angley;
                    }
                }else {
                    gy=angley;
                }
                // Unlike x and y, z is replaced on every event, so a return to exactly 0 clears
                // it.
                gz=anglez;
                if (gz!=0){
                    Log.d("================", "anglez------------>" +anglez);
                }


                // Example: rates 0.01, 0.02 and 0 rad/s leave gz at 0, so IS_USER stays false and
                // sampling continues.
                if (gx!=0&&gy!=0&&gz!=0){
                    IS_USER=true;
                    stopGyro();
                }else {
                    IS_USER=false;
                }

            }
            timestamp = event.timestamp;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Remaining countdown time; minute comes from the adapter's startTask and second starts at 0,
     * so a 2-minute step runs 120 ticks.
     */
    private  int minute=0;
    private int second=0;

    /**
     * Seconds counted while the target app is in front. Reported to the float window against the
     * whole countdown: the seconds counted before this one plus the time still left.
     */
    private int progess=0;

    /**
     * True while ticks are scheduled; it blocks a second start and keeps startTask from resetting
     * minute mid-countdown.
     */
    private  boolean isStart=false;
    /**
     * Package of the app being tried; empty until startTask, and openTaskListener refuses to start
     * while empty.
     */
    private  String packName="";

    private Handler handler=new Handler();
    /**
     * Each run reposts itself one second later, except the run that finds 0:00, which ends the
     * chain.
     */
    private Runnable taskRunnable=new Runnable() {
        @Override
        public void run() {
            isStart=true;


            // 判断当前界面
            if (!TaskUtils.getTopActivity(RoutineTasksActivity.this,packName)&&!TaskUtils.getTopAppPkName(RoutineTasksActivity.this).equals(packName)){//判断当前界面不是什么界面
                TaskFloatUtil.updateTextPercent(minute+":"+second);
                if (minute==0&&taskDetailBean!=null&&taskDetailBean.getIsKeywordTask()==1){
                    TaskFloatUtil.updateTextPercent("排名 "+taskDetailBean.getAppStoreRank());
                }
                handler.postDelayed(taskRunnable,1000);
            }else {
                progess++;
                // Total stays at the starting seconds: with 1:00 left the first tick gives 1 of
                // 60, the next 2 of 59 plus 1, also 60.
                TaskFloatUtil.updateUsedPercent(progess,progess-1+minute*60+second);
                // At 0:00 the chain stops, state is reset for a later start, the float window
                // closes and the result is committed.
                if (minute==0){
                    if (second==0){
                        if (handler!=null)
                            handler.removeCallbacks(taskRunnable);

                        // 提交任务
                        progess=0;
                        isStart=false;
                        TaskFloatUtil.dismiss(RoutineTasksActivity.this);
                        CommitTask();
                    }else {
                        second--;
                        handler.postDelayed(taskRunnable,1000);
                        TaskFloatUtil.updateTextPercent(minute+":"+second);
                    }

                }else {
                    // Borrows a minute: 2:00 becomes 1:59. The text has no zero padding, so 1:05
                    // shows as 1:5.
                    if (second==0){
                        second=59;
                        minute--;
                        handler.postDelayed(taskRunnable,1000);
                        TaskFloatUtil.updateTextPercent(minute+":"+second);

                    }else {
                        second--;
                        handler.postDelayed(taskRunnable,1000);
                        TaskFloatUtil.updateTextPercent(minute+":"+second);
                    }
                }
            }

            Log.e(TAG, "run: "+minute+":"+second );

        }
    };
    private boolean giveup=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_quick);
        // Registered before the detail loads so events arriving during the request are received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        MApplication.getInstance().addActivity(this);
        // Sensing starts before the detail request, so IS_USER can already be settled by the time
        // a task runs.
        initGyro();
        initDate();
    }


    private void initDate() {

        // Without a taskid extra nothing is requested and the screen stays empty; type defaults to
        // -1 and is passed to the adapter.
        String taskid=getIntent().getStringExtra("taskid");
        int  type=getIntent().getIntExtra("type",-1);
        if (taskid!=null){
            Api.getTaskDetail(taskid, new ResultCallback<TaskDetailBean>(this) {

                @Override
                public void onSuccessString(String msg, String data, int code) {
                    super.onSuccessString(msg, data, code);
                }

                @Override
                public void onSuccess(TaskDetailBean bean) {
                    super.onSuccess(bean);
                    if (bean!=null){
                        // The list is cleared first because this callback runs again after a
                        // claim, a commit or an event, and would otherwise duplicate steps.
                        stepsBeans.clear();
                        atv_price.setText(String.format("+ %s 元", bean.getUnitPrice()));
                        // May claim the task at once through giveUpTask, which reloads this detail
                        // when the claim succeeds.
                        initTitleBar(bean);
                        taskDetailBean=bean;
                        stepsBeans.addAll(bean.getSteps());
                        // The label set by initTitleBar just above tells whether the task is held;
                        // only then is the timer service asked for remaining time.
                        if (title_bar.getRightTextView().getText().toString().equals("放弃")){
                            getRunTaskTime();
                        }
                        initExample(bean);
                        // A new adapter is built on every load so it receives the current label
                        // and bean.
                        taskQuickDetailAdapter=new TaskQuickDetailAdapter(RoutineTasksActivity.this,stepsBeans,bean,type,title_bar.getRightTextView().getText().toString());
                        recycle_task_steps.setLayoutManager(new LinearLayoutManager(RoutineTasksActivity.this));
                        recycle_task_steps.setAdapter(taskQuickDetailAdapter);
                        taskQuickDetailAdapter.loadMoreEnd();
                        taskQuickDetailAdapter.setTaskRunListener(new TaskQuickDetailAdapter.TaskRunListener() {
                            @Override
                            public void startTask(String packName, TaskDetailBean.StepsBean stepsBean, int minute) {

                                RoutineTasksActivity.this.packName=packName;
                                RoutineTasksActivity.this.stepsBean=stepsBean;
                                if (!isStart){
                                    RoutineTasksActivity.this.minute=minute;
                                }
                                openTaskListener();
                            }
                            @Override
                            public void stopTask() {
                            }
                        });
                        Log.e(TAG, "onResponseString: "+gson.toJson(bean) );
                    }
                }
            });
        }
    }

    /**
     * The click picks the last step with execType 5, because the loop overwrites earlier matches,
     * and opens its sample image URLs under "sclist"; without such a step it shows a toast.
     */
    private void initExample(TaskDetailBean bean) {
         atv_example.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskDetailBean.StepsBean sampleBean=null;
                List<TaskDetailBean.StepsBean> steps = bean.getSteps();
                for (int i = 0; i <steps.size() ; i++) {
                    if (steps.get(i).getExecType()==5){
                        sampleBean=steps.get(i);
                    }
                }
                if (sampleBean!=null){
                    ArrayList<String> sampleUrls=new ArrayList<>();
                    List<TaskDetailBean.StepsBean.SampleScListBean> sampleScList = sampleBean.getSampleScList();
                    for (int i = 0; i <sampleScList.size() ; i++) {
                        sampleUrls.add(sampleScList.get(i).getScUrl());
                    }
                    Intent intent = new Intent(RoutineTasksActivity.this, ExampleImageActivity.class);
                    intent.putStringArrayListExtra("sclist",sampleUrls);
                    startActivity(intent);
                }else {
                    Toast.makeText(RoutineTasksActivity.this,"示例",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Needs taskDetailBean and stepsBean, both set before a countdown starts, and at least two
     * steps; both branches yield the id of the second step.
     */
    private void CommitTask() {
        List<TaskDetailBean.StepsBean> steps = taskDetailBean.getSteps();
        int  stepid;
        if (steps.get(1).getStepId()==stepsBean.getStepId()){
            stepid=stepsBean.getStepId();
        }else {
            stepid=steps.get(1).getStepId();
        }
        if (steps!=null){
            // On success it shows a completion toast and reloads the detail so the screen reflects
            // the committed state.
            Api.taskCommit(1000, taskDetailBean.getExecId(), "", "", stepid, new ResultCallback<ReportBean>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                }

                @Override
                public void onSuccess(ReportBean bean) {
                    super.onSuccess(bean);
                    Log.e(TAG, "taskCommit: "+new Gson().toJson(bean) );
                    if (bean!=null){
                        Toast.makeText(RoutineTasksActivity.this,"任务已完成，请返回App领取奖励把", Toast.LENGTH_SHORT).show();
                        initDate();
                    }

                }
            });
        }
    }

    /**
     * Starts the countdown and the float window only for a non-empty package and when no countdown
     * is already running, so repeated calls do not stack ticks. isStart is set as the first tick is
     * posted, so a second call before that tick runs posts none.
     */
    private void openTaskListener() {
        if (!"".equals(packName)&&handler!=null&&!isStart){
            isStart=true;
            handler.postDelayed(taskRunnable,1000);
            // Safe to read the icon here because the adapter that calls startTask only exists
            // after taskDetailBean is loaded.
            TaskFloatUtil.setPerCentImage(this,taskDetailBean.getIcon());
            TaskFloatUtil.show(this);
            Toast.makeText(RoutineTasksActivity.this,"任务开始，体验时间结束后可领取奖励", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first load taskDetailBean is null, so this only obtains the service.
        getRunTaskTime();
    }

    private Intent intent;
    /**
     * Passes the task and exec ids to the service; RunTime writes each reported time into atv_time
     * and TimeOver stops the service with the same intent.
     */
    private void getRunTaskTime() {

        if (intent==null){
            intent=new Intent(this, TaskTimerService.class);
        }
        if (taskTimerService==null){
            taskTimerService=TaskTimerService.getService(this,intent);
        }
        if (taskDetailBean!=null){
            taskTimerService.setTaskTime(taskDetailBean.getTaskId(),taskDetailBean.getExecId(),30);
            taskTimerService.getRunTaskTime(taskDetailBean.getTaskId(), taskDetailBean.getExecId(), new TaskTimerService.RunTaskTimeCallBack() {
                @Override
                public void RunTime(String time) {
                    Log.e(TAG, "RunTime: "+time );
                    atv_time.setText(time);
                }
                @Override
                public void TimeOver() {
                    Log.e(TAG, "TimeOver: " );
                    stopService(intent);
                }
            });
        }

        }

    /**
     * Three cases: an exec id that is not cancelled shows the give-up button; a cancelled exec or
     * none claims the task straight away.
     */
    private void initTitleBar( TaskDetailBean bean) {
        if (bean.getExecId()!=null){
            if (bean.isCanceld()){
                title_bar.getRightTextView().setText("领取任务");
                giveUpTask(bean,false);
            }else {
                title_bar.getRightTextView().setText("放弃");
                title_bar.getRightTextView().setOnClickListener(view -> {
                    giveUpTask(bean,true);

                });
            }
        }else {
            title_bar.getRightTextView().setText("领取任务");
            giveUpTask(bean,false);
        }

    }

    /**
     * With isGive true it cancels, stops the timer, clears the stored ids and closes the screen;
     * otherwise it claims the task with device details, stores the new ids and reloads.
     */
    private void giveUpTask(TaskDetailBean taskDetailBean,boolean isGive) {
        if (isGive){
            Api.cancelTask( taskDetailBean.getTaskId(), new ResultCallback<Object>(this) {
                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                    if (response!=null){
                        if (intent!=null){
                            stopService(intent);
                       }
                        if (taskTimerService!=null)
                            taskTimerService.stopTaskCallBack();
                        Toast.makeText(mContext,"任务放弃成功",Toast.LENGTH_SHORT).show();
                        SharedPreference.setExecid("");
                        SharedPreference.setTASKID("");
                        RoutineTasksActivity.this.finish();

                    }
                }
            });
        }else {
            Api.startTask( MUtils.getFirmwareId(RoutineTasksActivity.this), MUtils.getOsModel(), MUtils.getManufacturer(), taskDetailBean.getTaskId(), new ResultCallback<StartTaskBean>(RoutineTasksActivity.this) {
                @Override
                public void onResponseString(String response) {
                    super.onResponseString(response);
                }

                @Override
                public void onSuccess(StartTaskBean bean) {
                    super.onSuccess(bean);
                    Log.e(TAG, "startTask:  " + gson.toJson(bean));
                    if (bean!=null){
                        title_bar.getRightTextView().setText("放弃");
                        SharedPreference.setExecid(bean.getExecId());
                        SharedPreference.setTASKID(taskDetailBean.getTaskId());
                        Toast.makeText(mContext,"领取成功",Toast.LENGTH_SHORT).show();
                        initDate();
                    }
                }
            });
        }




    }

    /**
     * Removing pending ticks keeps the runnable from touching a destroyed activity. The failure
     * toast checks only whole minutes, so 0:45 left shows none.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null)
        handler.removeCallbacks(taskRunnable);
        if (minute>0){
            Toast.makeText(this,"任务体验失败，请返回重新体验",Toast.LENGTH_SHORT).show();
        }
        stopGyro();
        TaskFloatUtil.dismiss(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 任务刷新与应用安装事件
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getpost(MessageEvent messageEvent){
        if (messageEvent.getCode()==EventCode.POST_TASK){
            if (messageEvent.getMessage().equals("task")){
                taskBean=(TaskBean)messageEvent.getData();
                initDate();
            }
        }else if (messageEvent.getCode()==EventCode.APP_INSTALL){
            if (messageEvent.getMessage().equals("App_Install")){
                if (taskQuickDetailAdapter!=null){
                    taskQuickDetailAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
