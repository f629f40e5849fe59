/*
 * Defines the GET contract that HttpUtils delegates to.
 */
package com.kw.network

import android.content.Context

internal interface IHttpRequest {
    // Get Request
    fun mHttpGet(
        context: Context,
        api: String,
        mCallBack: HttpRequestCallback
    )
}
