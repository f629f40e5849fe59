/*
 * Builds an ApiService from the shared Retrofit builder and a newly built OkHttp client each time
 * it is called.
 */
package com.kw.network

internal open class HttpRetrofit {
    fun getApiManager(): ApiService{
        return RetrofitClientUtil.retrofitUtil
            .setOkHttpClient(OkHttpClientUtil.okHttpUtil.build())
            .build()
            .create(ApiService::class.java)
    }
}
