/*
 * Runs each server request off the main thread and hands the answer back on it. The endpoint
 * methods only choose a path and result type for post(). post() captures URL, header and body on
 * the caller's thread, then sends on a pooled thread, reads the envelope and turns data into the
 * result type through parseData. It then posts onSuccess or onFail to the main looper. Every
 * failure, whether from transport, HTTP status or parsing, reaches the helper as a
 * CommonServerError.
 */
package com.quavafen.landlord.business.net.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.HeaderBuilder;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.CheckManyUserDto;
import com.quavafen.landlord.business.net.bean.account.LoginResultBean;
import com.quavafen.landlord.business.net.bean.account.RespWithdraw;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's server. Each call POSTs its JSON body with the "phead" header on a
 * background thread and answers the helper on the main thread. The answer envelope is
 * {"code":0,"msg":"…","data":…}; code 0 parses data into the requested type.
 */
public class AccountApi {

    /**
     * Used as both the connect and the read time-out, each bounded on its own, so a silent server
     * fails after 10 s with code -2.
     */
    private static final int TIMEOUT_MS = 10_000;

    /**
     * Threads are made on demand and reused when idle; as daemons they never keep the process
     * alive for an unfinished request.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "account-api");
        thread.setDaemon(true);
        return thread;
    });

    private final Context mContext;

    /**
     * Only the application context is kept, so queued requests hold no activity.
     */
    public AccountApi(Context context) {
        // The web bridge may pass a null top activity.
        mContext = context != null ? context.getApplicationContext() : StepGiftApplication.getContext();
    }

    public void checkManyUser(org.json.JSONObject body, NetworkResultHelper<CheckManyUserDto> helper) {
        post("api/user/checkManyUser", body, CheckManyUserDto.class, helper);
    }

    public void login(org.json.JSONObject body, NetworkResultHelper<LoginResultBean> helper) {
        post("api/user/login", body, LoginResultBean.class, helper);
    }

    public void loginWithChangeToken(org.json.JSONObject body, NetworkResultHelper<Object> helper) {
        post("api/user/loginWithChangeToken", body, Object.class, helper);
    }

    public void logout(org.json.JSONObject body, NetworkResultHelper<Object> helper) {
        post("api/user/logout", body, Object.class, helper);
    }

    public void fetchUserInfo(org.json.JSONObject body, NetworkResultHelper<UserInfo> helper) {
        post("api/user/info", body, UserInfo.class, helper);
    }

    public void getWithdrawConfig(org.json.JSONObject body, NetworkResultHelper<WithdrawConfig> helper) {
        post("api/withdraw/config", body, WithdrawConfig.class, helper);
    }

    public void withdraw(org.json.JSONObject body, NetworkResultHelper<RespWithdraw> helper) {
        post("api/withdraw", body, RespWithdraw.class, helper);
    }

    /**
     * POSTs body (or {}) to the server URL + path. Object.class and String.class receive data as
     * its JSON text.
     */
    public <T> void post(String path, org.json.JSONObject body, Class<T> type, NetworkResultHelper<T> helper) {
        // Read now, on the caller's thread, so the request carries the token and base URL saved at
        // call time, even if they change before the worker runs.
        final String url = ServerEnvStore.getServerUrl(mContext) + path;
        final String phead = HeaderBuilder.buildPhead(mContext).toString();
        final String requestBody = body == null ? "{}" : body.toString();
        EXECUTOR.execute(() -> {
            T result = null;
            CommonServerError error = null;
            try {
                // Any exception from sending or parsing, including a non-200 status, lands in the
                // catch below as code -2.
                String answer = send(url, phead, requestBody);
                JSONObject envelope = JSON.parseObject(answer);
                int code = envelope.getIntValue("code");
                String msg = envelope.getString("msg");
                if (code == 0) {
                    // A null or missing data field gives onSuccess(null).
                    result = parseData(envelope.get("data"), type);
                } else {
                    // Any non-zero code keeps the raw answer, so for code -1 the error's localized
                    // message is the whole JSON text.
                    error = new CommonServerError(code, msg, answer);
                }
            } catch (Exception e) {
                error = new CommonServerError(-2, "网络出错：" + e.getMessage());
            }
            final T data = result;
            final CommonServerError fail = error;
            // Both outcomes reach the helper on the main thread, with exactly one call per
            // request.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fail == null) {
                    helper.onSuccess(data);
                } else {
                    helper.onFail(fail);
                }
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parseData(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        // Data is written back to JSON text and reparsed into the type. For Object and String that
        // text is the result, so data {"a":1} yields the text {"a":1}, and a string "ok" yields it
        // with its quotes.
        String text = JSON.toJSONString(data);
        if (type == Object.class || type == String.class) {
            return (T) text;
        }
        return JSON.parseObject(text, type);
    }

    private static String send(String url, String phead, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("phead", phead);
            // Closing the body stream before getResponseCode() ends the upload and sends the
            // request.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 counts; any other status, even 204, throws, here with the message "HTTP
            // 204".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Chunks are gathered as bytes and decoded once at the end, so a UTF-8 character
                // split across two reads still decodes whole.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
