// Replacement for the bundled HTTP library, handing on to OkHttp: only the members ModelImpl calls.
package com.xmhttp.okgo;

import com.xmhttp.okgo.request.PostRequest;

public class OkGo {
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
