/*
 * A singleton that forwards GET calls to the IHttpRequest set most recently. That reference lives
 * in the companion, so it must be set before executeGet, or the lateinit access throws.
 */
package com.kw.network

import android.content.Context
import kotlin.LazyThreadSafetyMode

internal class HttpUtils {

    companion object {
        val instance: HttpUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ HttpUtils() }
        private lateinit var mHttpRequest: IHttpRequest

        fun setInitHttpRequest(httpRequest: IHttpRequest){
            mHttpRequest = httpRequest
        }
    }

    /**
     * This replaces the shared implementation for every caller, not just this call chain.
     */
    fun httpRequest(httpRequest: IHttpRequest): HttpUtils {
        mHttpRequest = httpRequest
        return this
    }

    fun executeGet(context: Context, api: String, callBack: HttpRequestCallback) {
        mHttpRequest.mHttpGet(context, api, callBack)
    }
}
