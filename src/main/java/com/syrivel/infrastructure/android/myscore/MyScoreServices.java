/*
 * Builds a Retrofit client for MyRankService whose base URL comes from the base_url string
 * resource, with Gson converting JSON and 10-second connect, write and read timeouts. Each call
 * builds a new OkHttp client and Retrofit instance.
 */
package com.syrivel.infrastructure.android.myscore;

import android.content.Context;

import com.syrivel.android.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyScoreServices {

  public static MyRankService myScoreService(Context context) {
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .build();
    Retrofit retrofit = new Retrofit.Builder().baseUrl(context.getString(R.string.base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build();

    return retrofit.create(MyRankService.class);
  }
}
