/*
 * OkHttp interceptor that forwards each request unchanged down the chain and returns its response
 * as is.
 */
package com.special.gamebase.net.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassthroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
