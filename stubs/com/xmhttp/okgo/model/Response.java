// Replacement for the bundled HTTP library: the answer handed to a callback.
package com.xmhttp.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
