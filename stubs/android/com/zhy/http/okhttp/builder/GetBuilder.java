// Stand-in (working) for okhttputils' GetBuilder: a plain GET of the url.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request generateRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
