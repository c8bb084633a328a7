/*
 * Builds the ApiService on the first call from a base URL, a default OkHttpClient, two converters
 * and an RxJava 2 call adapter, and stores it in a static field that every later call returns.
 */
package com.belsavan.ledian.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.network.api.ApiService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求：一个 Retrofit，第一次使用时创建，之后复用
 */
public class RetrofitUtils {
    private static ApiService apiService;

    /**
     * Synchronized on the class, so two first calls on different threads cannot both build a
     * client; later calls still take the lock but only return the field.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            // 服务器地址：系统属性 ledian.base_url 优先，否则取 R.string.base_url
            String baseUrl = System.getProperty("ledian.base_url");
            if (baseUrl == null) {
                // Reached only when the property is unset; MyApp.getApp() must then already return
                // a live application.
                baseUrl = MyApp.getApp().getString(R.string.base_url);
            }
            // Retrofit's baseUrl rejects a URL whose path does not end in '/'; the exception
            // leaves apiService null, so the next call tries again.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    // Scalars 在前，Call<String> 得到原文；其余交给 fastjson
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
