package com.qh.profit.api;

import com.qh.profit.MApplication;
import com.qh.profit.R;
import com.qh.profit.bean.ApprenticeRecordBean;
import com.qh.profit.bean.FileBean;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.IncomeSummaryBean;
import com.qh.profit.bean.RankRecordBean;
import com.qh.profit.bean.ReportBean;
import com.qh.profit.bean.RewardDetailBean;
import com.qh.profit.bean.ShareInfoBean;
import com.qh.profit.bean.SignDayBean;
import com.qh.profit.bean.SignedInfoBean;
import com.qh.profit.bean.StartTaskBean;
import com.qh.profit.bean.TaskBean;
import com.qh.profit.bean.TaskDetailBean;
import com.qh.profit.bean.TaskFailBean;
import com.qh.profit.bean.TaskVerifyBean;
import com.qh.profit.bean.UserBean;
import com.qh.profit.bean.WalletRecordBean;
import com.qh.profit.bean.WelfareBean;
import com.qh.profit.bean.WithdrawFeeBean;
import com.qh.profit.data.SharedPreference;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Server calls. Each one is POST {api_host}{method name} with form fields and the saved Ticket as a
 * header; the reply envelope goes to the callback.
 */
public class Api {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    // ---- account ----

    public static void getSmsCode(String mobile, ResultCallback<?> callback) {
        post("getSmsCode", callback, "mobile", mobile);
    }

    public static void login(String mobile, String code, ResultCallback<UserBean> callback) {
        post("login", callback, "mobile", mobile, "code", code);
    }

    public static void getUserInfo(ResultCallback<UserBean> callback) {
        post("getUserInfo", callback);
    }

    public static void updateInfo(String headUrl, ResultCallback<?> callback) {
        post("updateInfo", callback, "headUrl", headUrl);
    }

    public static void bindWx(String openId, String nickName, ResultCallback<?> callback) {
        post("bindWx", callback, "openId", openId, "nickName", nickName);
    }

    public static void unBindWx(ResultCallback<?> callback) {
        post("unBindWx", callback);
    }

    public static void identity(String realName, String idCard, ResultCallback<?> callback) {
        post("identity", callback, "realName", realName, "idCard", idCard);
    }

    public static void uploadImage(File file, ResultCallback<FileBean> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        send("uploadImage", body, callback);
    }

    // ---- wallet ----

    public static void getBalance(ResultCallback<IncomeInfoBean> callback) {
        post("getBalance", callback);
    }

    public static void getIncomeSummary(ResultCallback<IncomeSummaryBean> callback) {
        post("getIncomeSummary", callback);
    }

    public static void getIncomeList(int page, ResultCallback<List<WalletRecordBean>> callback) {
        post("getIncomeList", callback, "page", String.valueOf(page));
    }

    public static void withdrawFee(String amount, String type, String useOneCard, ResultCallback<WithdrawFeeBean> callback) {
        post("withdrawFee", callback, "amount", amount, "type", type, "useOneCard", useOneCard);
    }

    public static void doWithdraw(int type, String account, String amount, String id, String userName, String useOneCard, ResultCallback<?> callback) {
        post("doWithdraw", callback, "type", String.valueOf(type), "account", account, "amount", amount,
                "id", id, "userName", userName, "useOneCard", useOneCard);
    }

    // ---- sign in ----

    public static void getSignRule(ResultCallback<List<SignDayBean>> callback) {
        post("getSignRule", callback);
    }

    public static void getSignDay(ResultCallback<SignedInfoBean> callback) {
        post("getSignDay", callback);
    }

    public static void doSignIn(String firmwareId, String osModel, String manufacturer, ResultCallback<?> callback) {
        post("doSignIn", callback, "firmwareId", firmwareId, "osModel", osModel, "manufacturer", manufacturer);
    }

    public static void getSignWelfare(ResultCallback<List<WelfareBean>> callback) {
        post("getSignWelfare", callback);
    }

    public static void obtainWelfare(String id, ResultCallback<?> callback) {
        post("obtainWelfare", callback, "id", id);
    }

    public static void updateNoticeConfig(String signinNotice, ResultCallback<?> callback) {
        post("updateNoticeConfig", callback, "signinNotice", signinNotice);
    }

    // ---- tasks ----

    public static void getTaskList(String type, ResultCallback<List<TaskBean>> callback) {
        post("getTaskList", callback, "type", type);
    }

    public static void getRunTaskList(String type, ResultCallback<List<TaskBean>> callback) {
        post("getRunTaskList", callback, "type", type);
    }

    public static void getTaskDetail(String taskId, ResultCallback<TaskDetailBean> callback) {
        post("getTaskDetail", callback, "taskId", taskId);
    }

    public static void startTask(String firmwareId, String osModel, String manufacturer, String taskId, ResultCallback<StartTaskBean> callback) {
        post("startTask", callback, "firmwareId", firmwareId, "osModel", osModel, "manufacturer", manufacturer, "taskId", taskId);
    }

    public static void cancelTask(String taskId, ResultCallback<?> callback) {
        post("cancelTask", callback, "taskId", taskId);
    }

    /**
     * Reports one step of an execution; useTime is the time spent in milliseconds, info the extra
     * fields as JSON and scSteps the uploaded sample images as JSON (both may be empty).
     */
    public static void taskCommit(int useTime, String execId, String info, String scSteps, int stepId, ResultCallback<ReportBean> callback) {
        post("taskCommit", callback, "useTime", String.valueOf(useTime), "execId", execId, "info", info,
                "scSteps", scSteps, "stepId", String.valueOf(stepId));
    }

    public static void getTaskAuditList(int page, ResultCallback<List<TaskVerifyBean>> callback) {
        post("getTaskAuditList", callback, "page", String.valueOf(page));
    }

    public static void getFailInfo(String execId, ResultCallback<List<TaskFailBean>> callback) {
        post("getFailInfo", callback, "execId", execId);
    }

    // ---- invites ----

    public static void getShareLink(ResultCallback<ShareInfoBean> callback) {
        post("getShareLink", callback);
    }

    public static void getRewardDetail(ResultCallback<RewardDetailBean> callback) {
        post("getRewardDetail", callback);
    }

    public static void getInviteList(int type, int page, ResultCallback<List<ApprenticeRecordBean>> callback) {
        post("getInviteList", callback, "type", String.valueOf(type), "page", String.valueOf(page));
    }

    public static void getInviteRank(ResultCallback<List<RankRecordBean>> callback) {
        post("getInviteRank", callback);
    }

    // ---- transport ----

    /**
     * keyValues alternate name and value; a null value is sent as an empty string.
     */
    private static void post(String endpoint, ResultCallback<?> callback, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        send(endpoint, form.build(), callback);
    }

    private static void send(String endpoint, RequestBody body, final ResultCallback<?> callback) {
        String ticket = SharedPreference.getTicket();
        Request request = new Request.Builder()
                .url(MApplication.getInstance().getString(R.string.api_host) + endpoint)
                .header("Ticket", ticket == null ? "" : ticket)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.handleFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.handleFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.handleResponse(response.body() == null ? "" : response.body().string());
                } catch (IOException e) {
                    callback.handleFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
