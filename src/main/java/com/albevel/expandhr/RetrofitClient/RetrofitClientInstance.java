/*
 * Hands out one shared Retrofit with 120-second connect, read and write timeouts, building it on
 * first use and replacing it whenever a different base URL is requested.
 */
package com.albevel.expandhr.RetrofitClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClientInstance {
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance(String baseURL) {
        // A new client is built on every call but attached only when a new Retrofit is created
        // below; otherwise the cached instance keeps its original client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
        if (retrofit == null) {
            // Scalars comes before Gson, so String bodies and String or primitive replies use it,
            // and every other type is parsed by Gson.
            retrofit = new Retrofit.Builder().baseUrl(baseURL)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            // Rebuild when a different base URL is requested
            if(!retrofit.baseUrl().toString().equals(baseURL)){
                // baseUrl() prints the normalised URL, so a host given without its trailing slash
                // never matches and forces a rebuild on every call.
                retrofit = new Retrofit.Builder().baseUrl(baseURL)
                        .client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }




        return retrofit;
    }
}
