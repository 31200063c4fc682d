/*
 * Checks the order and thread of ResultCallback's hooks, using the local server, for three cases:
 * a successful list reply, a refused call and a transport failure. Each hook records one entry
 * through onMain into calls. A single string comparison therefore checks order and thread
 * together, while waitFor pumps the main looper until the awaited entries are present.
 */
package com.qh.profit.api;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.qh.profit.AppTestBase;
import com.qh.profit.bean.IncomeInfoBean;
import com.qh.profit.bean.TaskBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResultCallbackTest extends AppTestBase {
    private final List<String> calls = new ArrayList<>();

    /**
     * The prefix is empty on the main looper's thread, so an expected string without "off-main"
     * also proves that the hook ran there.
     */
    private void onMain(String call) {
        calls.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off-main ") + call);
    }

    @Test
    public void successConvertsListOfBeansInOrder() {
        List<TaskBean> tasks = new ArrayList<>();
        String[] json = {null};
        Api.getTaskList("1", new ResultCallback<List<TaskBean>>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResponseString(String raw) {
                // Records only whether the raw body starts with a code-200 object, which keeps the
                // expected string independent of the task data.
                onMain("raw " + raw.startsWith("{\"code\":200"));
            }

            @Override
            public void onSuccessString(String msg, String data, int code) {
                onMain("string " + code + " " + msg);
                json[0] = data;
            }

            @Override
            public void onSuccess(List<TaskBean> list) {
                onMain("list");
                // Elements are cast one by one from Object, so a list holding anything other than
                // TaskBean fails here with a ClassCastException instead of passing through erased
                // generics.
                for (Object o : list) tasks.add((TaskBean) o);
            }

            @Override
            public void onSuccess() {
                onMain("done");
            }
        });
        // "done" is the last hook expected, so waiting for it lets the full order be compared in
        // one assertion.
        waitFor(() -> calls.contains("done"));
        assertEquals("[raw true, string 200 成功, list, done]", calls.toString());
        JsonArray array = new JsonParser().parse(json[0]).getAsJsonArray();
        // Requiring more than one task makes the per-index title comparison actually test
        // ordering, not just a single match.
        assertTrue(tasks.size() > 1 && tasks.size() == array.size());
        for (int i = 0; i < tasks.size(); i++) {
            assertEquals(array.get(i).getAsJsonObject().get("title").getAsString(), tasks.get(i).getTitle());
        }
    }

    @Test
    public void refusalReachesResultErrorWithServerMessageAsToast() {
        // Sent without a login: resetState cleared the ticket, so the server refuses the call and
        // its message must reach onResultError.
        Api.getBalance(new ResultCallback<IncomeInfoBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess() {
                onMain("success");
            }

            @Override
            public void onResultError(String msg) {
                // Calling super keeps the base class's toast, which the last assertion reads.
                super.onResultError(msg);
                onMain("refused " + msg);
            }
        });
        waitFor(() -> !calls.isEmpty());
        assertEquals("[refused 请先登录]", calls.toString());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCallReachesOnError() throws IOException {
        int port;
        // Binding port 0 and closing the socket at once yields a free port with nothing listening,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Call call = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + port + "/getBalance")
                .post(new FormBody.Builder().build()).build());
        ResultCallback<Object> callback = new ResultCallback<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onError(Call failed, Exception e, int id) {
                super.onError(failed, e, id);
                onMain("error " + (failed == call) + " " + (e instanceof ConnectException));
            }
        };
        try {
            // The call runs synchronously on the test thread, and its IOException is passed to
            // handleFailure the way an asynchronous failure would be.
            call.execute();
        } catch (IOException e) {
            callback.handleFailure(call, e);
        }
        waitFor(() -> !calls.isEmpty());
        // An HTML body that is not the expected reply also ends in onError, but with a different
        // Call and a non-ConnectException, which produces "error false false".
        callback.handleResponse("<html>502</html>");
        waitFor(() -> calls.size() == 2);
        assertEquals("[error true true, error false false]", calls.toString());
        // Both failures show the same generic network toast, so checking the latest one covers
        // both.
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
