/*
 * Rewrites each outgoing request's scheme, host and port from its domain header and then passes it
 * on, keeping the original path and query.
 */
package com.kw.network

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DomainSwitchInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = buildRequest(chain)
        return chain.proceed(request)
    }

    /**
     * 构建请求
     */
    private fun buildRequest(chain: Interceptor.Chain): Request {

        var request = chain.request()
        val originalHttpUrl = request.url
        // If the header is absent this stays null and the request goes through unchanged; the
        // system property is read only when the header exists.
        val headerUrl = request.header("domain")?.let { System.getProperty("claw.update.host", it) } // JVM property claw.update.host, when set, stands in for the header
        if (!headerUrl.isNullOrEmpty()) {
            val newBaseUrl = headerUrl.toHttpUrlOrNull()!!
            val newFullUrl= originalHttpUrl.newBuilder()
                .scheme(newBaseUrl.scheme)
                .host(newBaseUrl.host)
                .port(newBaseUrl.port)
                .build()

            val builder = request.newBuilder()
            builder.url(newFullUrl)
            request = builder.build()
        }
        return request
    }
}
