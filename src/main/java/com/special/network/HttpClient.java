/*
 * Sends JSON POST bodies asynchronously through one shared OkHttpClient held by a single instance.
 * post and post2 both go through enqueue, which builds the request and passes OkHttp's success or
 * failure to the caller's HttpCallback on OkHttp's worker thread.
 */
package com.special.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON bodies on OkHttp's background threads and hands the response, or the failure, to the
 * callback there.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void onResponse2(Call call, Response response) throws IOException;

        void onFailure2(Call call, IOException e);
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** Posts to the activation (report) service. */
    public void post(String url, String json, HttpCallback callback) {
        enqueue(url, json, callback);
    }

    /** Posts to the tracking service. */
    public void post2(String url, String json, HttpCallback callback) {
        enqueue(url, json, callback);
    }

    private void enqueue(String url, String json, final HttpCallback callback) {
        // The body is typed as UTF-8 JSON. An invalid url makes the Builder throw here, before
        // anything is sent.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure2(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse2(call, response);
                } finally {
                    // Closing in finally releases the connection even when onResponse2 throws. The
                    // callback must therefore read the body inside onResponse2 and not keep the
                    // Response for later.
                    response.close();
                }
            }
        });
    }
}
