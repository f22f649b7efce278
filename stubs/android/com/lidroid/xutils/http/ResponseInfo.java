// Stand-in (working) for xUtils 2 ResponseInfo: the reply's result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
