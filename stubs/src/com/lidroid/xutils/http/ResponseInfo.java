// Stand-in for xUtils 2 (com.lidroid.xutils): a successful request's result (a String for send,
// the File for download).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
