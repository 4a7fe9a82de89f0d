/*
 * Keeps one Retrofit per server address, chosen anew on each call, so a changed setting yields a
 * new instance while earlier ones stay cached. Every instance adds the current user's token to
 * each request, returns RxJava 2 observables and parses bodies with Gson.
 */
package com.ixlavan.wyw.api;

import android.content.Context;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务器的 Retrofit。地址取字符串资源 server_url，SharedPreferences "settings" 中的 "server_url" 可以覆盖它
 * （测试和本机启动用它指向替身服务器）。已登录时每个请求带上 token 头，服务器据此认出用户。
 */
public class ApiClient {
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    /**
     * Synchronized because the shared HashMap is not thread-safe, and without it two callers could
     * both build an instance for one address.
     */
    public static synchronized Retrofit getInstance(Context context) {
        final Context appContext = context.getApplicationContext();
        String baseUrl = appContext.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("server_url", appContext.getString(R.string.server_url));
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder request = chain.request().newBuilder();
                            // The user is read on every request, not when the client is built, so
                            // login and logout take effect without a new instance.
                            UserInfo user = UserManager.getInstance(appContext).getCurrentLoginUserInfo();
                            if (user != null && user.getToken() != null) {
                                request.header("token", user.getToken());
                            }
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            // Retrofit rejects a base URL without a trailing slash.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
