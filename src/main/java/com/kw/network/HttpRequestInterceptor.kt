/*
 * Logs each request's body together with its URL, then passes the request on unchanged.
 */
package com.kw.network

import android.util.Log
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

internal class HttpRequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain) : Response{

        val request = chain.request()
        printParams(chain.request())
        return chain.proceed(request)
    }

    // 打印发送参数
    private fun printParams(request: Request) {
        val buffer = Buffer()
        // GET requests have no body, so nothing is logged for them.
        val requestBody = request.body ?: return
        try {
            requestBody.writeTo(buffer)

            var charset = StandardCharsets.UTF_8
            val contentType = requestBody.contentType()
            if (contentType != null) {
                // The charset comes from the content type, and falls back to UTF-8 when the type
                // names none.
                charset = contentType.charset(StandardCharsets.UTF_8)
            }
            val params = buffer.readString(charset!!)
            Log.d("request", "请求参数： |" + request.url + " " + params)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
