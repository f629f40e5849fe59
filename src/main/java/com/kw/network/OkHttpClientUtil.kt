/*
 * Builds OkHttp clients with long timeouts and, when interception is on, the domain-switch and
 * logging interceptors.
 */
package com.kw.network

import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient

class OkHttpClientUtil private constructor(){

    /**
     * 12000000 ms is 200 minutes; the connect and write values of 1200000 ms are 20 minutes each.
     */
    private var mReadTimeOut: Long = 12000000
    private var mConnectTimeOut: Long = 1200000
    private var mWriteTimeOut: Long = 1200000
    private var mIsIntercept = true

    fun build(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS) //设置读取超时时间
        builder.connectTimeout(mConnectTimeOut, TimeUnit.MILLISECONDS) //设置连接超时时间
        builder.writeTimeout(mWriteTimeOut, TimeUnit.MILLISECONDS) //设置写入超时时间

        if (mIsIntercept) {
            // The domain switch is added first, so the logging interceptor sees the rewritten URL.
            builder.addInterceptor(DomainSwitchInterceptor())
            builder.addInterceptor(HttpRequestInterceptor())
        }
        return builder.build()
    }

    companion object {
        /**
         * There is one shared util, but each build() call still returns a new client.
         */
        val okHttpUtil: OkHttpClientUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ OkHttpClientUtil() }
    }
}
