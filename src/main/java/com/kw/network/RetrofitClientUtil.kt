/*
 * Builds Retrofit instances from one shared, lazily created object. A caller first hands it an
 * OkHttpClient with setOkHttpClient, which returns the same object for chaining, and then calls
 * build, which makes a new Retrofit on each call. Calling build before setOkHttpClient throws,
 * because the lateinit client is still unset.
 */
package com.kw.network

import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitClientUtil private constructor(){

    private lateinit var mOkHttpClient: OkHttpClient

    fun setOkHttpClient(okHttpClient: OkHttpClient): RetrofitClientUtil {
        mOkHttpClient = okHttpClient
        return this
    }

    fun build(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(HttpRequestConstants.BASE_URL)
            .client(mOkHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()) //ApiService返回Observable
            .addConverterFactory(ScalarsConverterFactory.create()) //响应体原样作为String
            .build()
    }

    companion object {
        val retrofitUtil: RetrofitClientUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ RetrofitClientUtil() }
    }
}
