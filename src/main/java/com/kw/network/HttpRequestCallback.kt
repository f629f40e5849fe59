/*
 * Receives a request's outcome: the body on success, a value and code on failure, or a network
 * failure.
 */
package com.kw.network

interface HttpRequestCallback {
    fun onRequestSuccess(result:String)

    fun onRequestFail(value:String, failCode: String)
    fun onRequestNetFail()
}
