// Replacement for the bundled HTTP library: a form POST sent through OkHttp, answered on the main looper.
package com.xmhttp.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.xmhttp.okgo.callback.StringCallback;
import com.xmhttp.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest<T> {
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private OkHttpClient client;

    public PostRequest(String url) {
        this.url = url;
    }

    /** A form cannot carry a null value, so such a parameter is left out. */
    public PostRequest<T> params(String key, String value) {
        if (value != null) {
            form.add(key, value);
        }
        return this;
    }

    public PostRequest<T> client(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /**
     * OkGo falls back to its global OkHttpClient when none is set; this stub has no such fallback,
     * so client() must be called before execute.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<String>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final Response<String> result = new Response<>(response.body().string());
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }
}
