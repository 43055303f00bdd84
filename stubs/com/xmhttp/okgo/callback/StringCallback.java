// Replacement for the bundled HTTP library: the callback of a request whose body is text.
package com.xmhttp.okgo.callback;

import android.util.Log;

import com.xmhttp.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed: " + response.body());
    }
}
