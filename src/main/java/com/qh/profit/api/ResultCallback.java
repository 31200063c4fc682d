package com.qh.profit.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.Call;

/**
 * Receives the reply of one Api call. The reply envelope is {"code":200,"msg":"...","data":...};
 * code 200 reaches onSuccessString, onSuccess(T) and onSuccess() in that order, any other code
 * reaches onResultError, and a failed request or an unreadable body reaches onError. Every
 * callback runs on the main thread.
 * <p>
 * T is read from the anonymous subclass, e.g. new ResultCallback&lt;List&lt;TaskBean&gt;&gt;(context) {...};
 * a raw new ResultCallback(context) {...} gets no conversion and onSuccess(T) receives null.
 */
public class ResultCallback<T> {
    private static final int SUCCESS_CODE = 200;

    protected Context mContext;

    public ResultCallback(Context context) {
        this.mContext = context;
    }

    /**
     * Called by Api with the body of an HTTP 200 reply, on any thread.
     */
    public void handleResponse(final String body) {
        new Handler(Looper.getMainLooper()).post(() -> deliver(body));
    }

    /**
     * Called by Api when the request failed or the HTTP status was not 200, on any thread.
     */
    public void handleFailure(final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> onError(call, e, -1));
    }

    private void deliver(String body) {
        onResponseString(body);
        int code;
        String msg;
        JsonElement data;
        T result = null;
        try {
            JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
            code = envelope.get("code").getAsInt();
            msg = stringOf(envelope.get("msg"));
            data = envelope.get("data");
            if (data != null && data.isJsonNull()) {
                data = null;
            }
            Type type = dataType();
            if (code == SUCCESS_CODE && data != null && type != null) {
                result = new Gson().fromJson(data, type);
            }
        } catch (Exception e) {
            onError(null, e, -1);
            return;
        }
        if (code == SUCCESS_CODE) {
            onSuccessString(msg, data == null ? null : data.toString(), code);
            onSuccess(result);
            onSuccess();
        } else {
            onResultError(msg);
        }
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * The actual type argument of the anonymous subclass, or null when there is none.
     */
    private Type dataType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return type instanceof TypeVariable ? null : type;
    }

    public void onResponseString(String response) {
    }

    public void onSuccessString(String msg, String data, int code) {
    }

    public void onSuccess(T t) {
    }

    public void onSuccess() {
    }

    public void onResultError(String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onError(Call call, Exception e, int id) {
        if (mContext != null) {
            Toast.makeText(mContext, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
