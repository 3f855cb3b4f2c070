/*
 * Holds the single OkHttpClient that both this class and OkHttp3Util use, plus helpers to start a
 * request and build a form body. Its own doGet and doPost pass OkHttp's callback straight through,
 * so the caller must handle threads itself.
 */
package com.dordavik.driver.net;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Backend requests answered on OkHttp's thread. */
public class OkHttp3Utils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static void doGet(String url, String token, Callback callback) {
        CLIENT.newCall(request(url, token).build()).enqueue(callback);
    }

    public static void doPost(String url, String token, Map<String, String> form, Callback callback) {
        CLIENT.newCall(request(url, token).post(form(form)).build()).enqueue(callback);
    }

    static Request.Builder request(String url, String token) {
        Request.Builder builder = new Request.Builder().url(url);
        // A null or empty token sends no Authorization header at all.
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder;
    }

    static FormBody form(Map<String, String> form) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // The map's iteration order sets field order in the body; FormBody.Builder URL-encodes
            // each name and value.
            body.add(e.getKey(), e.getValue());
        }
        return body.build();
    }
}
