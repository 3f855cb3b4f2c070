/*
 * Sends GET, form POST and JSON POST requests through the shared client and request builder in
 * OkHttp3Utils. Each outcome becomes a single callback call posted to the main looper. A 2xx reply
 * passes its body to netSuccess. A non-2xx reply, a connection failure or a body read error passes
 * a JSON object with retcode -1 and a message to netFail.
 */
package com.dordavik.driver.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Backend requests answered on the main thread; failures come as HttpResult JSON with retcode -1. */
public class OkHttp3Util {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static void doGet(String url, String token, DataReceiveCallBack callBack) {
        send(OkHttp3Utils.CLIENT, OkHttp3Utils.request(url, token).build(), callBack);
    }

    public static void doPost(String url, String token, Map<String, String> form, DataReceiveCallBack callBack) {
        send(OkHttp3Utils.CLIENT, OkHttp3Utils.request(url, token).post(OkHttp3Utils.form(form)).build(), callBack);
    }

    public static void doPostJson(String url, String token, JsonObject json, long timeout, DataReceiveCallBack callBack) {
        // newBuilder shares the base client's connection pool and dispatcher; only the whole-call
        // timeout, in seconds, differs, and 0 means no limit.
        OkHttpClient client = OkHttp3Utils.CLIENT.newBuilder().callTimeout(timeout, TimeUnit.SECONDS).build();
        // RequestBody.create with a MediaType and a String encodes the text as UTF-8, matching the
        // charset named in JSON.
        RequestBody body = RequestBody.create(JSON, json.toString());
        send(client, OkHttp3Utils.request(url, token).post(body).build(), callBack);
    }

    private static void send(OkHttpClient client, Request request, final DataReceiveCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callBack, false, fail("网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and frees its connection even when
                // reading the body throws.
                try (Response r = response) {
                    String body = r.body().string();
                    // A 404 reply goes to netFail as retcode -1 with a retmsg holding 404; the
                    // body it sent is read but not passed on.
                    answer(callBack, r.isSuccessful(), r.isSuccessful() ? body : fail("服务器错误(" + r.code() + ")"));
                } catch (IOException e) {
                    // A body read error is reported exactly like a connection failure, so callers
                    // cannot tell the two apart.
                    onFailure(call, e);
                }
            }
        });
    }

    private static String fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("retcode", -1);
        result.addProperty("retmsg", message);
        return result.toString();
    }

    private static void answer(final DataReceiveCallBack callBack, final boolean success, final String text) {
        // OkHttp calls back on its own thread; posting to the main looper lets callbacks touch
        // views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.netSuccess(text);
                } else {
                    callBack.netFail(text);
                }
            }
        });
    }
}
