package com.alvaZa.driver.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One ApiInterface for the whole app. The server's address is the "alvaza.backend" setting; it
 * defaults to the stub backend on this machine.
 */
public class RetrofitInstance {

    private static ApiInterface apiInterface;

    public static ApiInterface getApiInstance() {
        if (apiInterface == null) {
            apiInterface = new Retrofit.Builder()
                    .baseUrl(System.getProperty("alvaza.backend", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
