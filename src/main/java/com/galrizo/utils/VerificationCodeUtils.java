/*
 * Posts a phone number to the SMS code service and reports the answer to one static listener. The
 * call is asynchronous, so getCode returns at once and OkHttp later calls onFailure or onResponse.
 * A JSON answer is reduced to its code and message before it is handed on.
 */
package com.galrizo.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the SMS code service for a code. The answer comes back on OkHttp's thread to the listener.
 */
public class VerificationCodeUtils {
    public static final int TYPE_GET = 1;
    public static final int TYPE_VALID = 2;
    private static final String CODE_URL = "https://sms.code-service.example/getCode";
    /**
     * A single shared client, so every request reuses its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * This listener is shared by all callers and must be set before getCode is called, because
     * both callbacks call it without a null check.
     */
    private static CallBackListener callBackListener;

    public interface CallBackListener {
        void onSuccess(Response response, int code, String message, int type);

        void onFailure(IOException e, int type);
    }

    public static void setOnCallBackListener(CallBackListener listener) {
        callBackListener = listener;
    }

    public static void getCode(Context context, String phone) {
        Request request = new Request.Builder().url(CODE_URL)
                .post(new FormBody.Builder().add("phone", phone).build())
                .build();
        // enqueue returns right away, and the callbacks run on an OkHttp worker thread. A listener
        // that updates views has to post back to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBackListener.onFailure(e, TYPE_GET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is expected to be a JSON object with an int code and a string message,
                // for example {"code":0,"message":"ok"}. string() uses up the body, so the
                // listener gets a response whose body can no longer be read.
                JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                callBackListener.onSuccess(response, answer.get("code").getAsInt(),
                        answer.get("message").getAsString(), TYPE_GET);
            }
        });
    }
}
