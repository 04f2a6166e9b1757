/*
 * Form posts through one shared OkHttp client. postSync sends pairs of fields, parses the reply
 * body into the given class with Gson, and turns any failure into null. postAsyn runs postSync on
 * a new thread and then posts the outcome to the main looper. There it calls onResponse for a
 * non-null result and onError otherwise.
 */
package com.zendero.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientManager {
    /**
     * A single static client lets every call reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface ResultCallback<T> {
        void onError(Request request, Exception e);

        void onResponse(T response);
    }

    // params: key, value, key, value...; null on failure
    public static <T> T postSync(String url, Class<T> cls, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        // Params alternate key and value. An odd count throws ArrayIndexOutOfBoundsException here,
        // before the try, so the exception reaches the caller, or the worker thread in postAsyn.
        for (int i = 0; i < params.length; i += 2) body.add(params[i], params[i + 1]);
        // try-with-resources closes the response and its body even when parsing throws.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            // The HTTP status is not checked, so an error page is parsed like any other reply. A
            // body that does not fit cls throws and is caught below, and Gson returns null for an
            // empty body.
            return new Gson().fromJson(response.body().string(), cls);
        } catch (Exception e) {
            return null;
        }
    }

    // answers on the main thread
    public static <T> void postAsyn(String url, Class<T> cls, ResultCallback<T> callback, String... params) {
        // The Handler is bound to the main looper explicitly, so postAsyn may be called from any
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; there is no pool or cancellation.
        new Thread(() -> {
            T result = postSync(url, cls, params);
            handler.post(() -> {
                // Null stands for every failure, so the error callback gets a bare request for the
                // url and an IOException naming only the url, not the real cause.
                if (result != null) callback.onResponse(result);
                else callback.onError(new Request.Builder().url(url).build(), new IOException(url));
            });
        }).start();
    }
}
