// Stand-in (working) for okhttputils' OkHttpRequestBuilder: url and tag shared by the GET and form POST builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * This stub keeps no headers and no request id, unlike the library, and its callbacks always
 * receive id 0.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * 执行时才生成OkHttp请求，所以只build不execute的调用不会因地址出错
     */
    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        return generateRequest(builder);
    }

    protected abstract Request generateRequest(Request.Builder builder);
}
