/*
 * Runs GET requests through one ApiService created at construction, retrying according to
 * RetryFunction. Network work runs on the IO scheduler, and results reach the callback on the main
 * thread through RxJavaObserver. Double-checked locking keeps a single instance.
 */
package com.kw.network

import android.content.Context
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal class HttpRetrofitRequest private constructor(): HttpRetrofit(), IHttpRequest {

    private val apiService:ApiService = getApiManager()

    override fun mHttpGet(
        context: Context,
        api: String,
        mCallBack: HttpRequestCallback
    ) {
        // subscribeOn keeps the call off the main thread, and observeOn lets the callback touch
        // the UI.
        apiService.getData(api)
            .retryWhen(RetryFunction())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxJavaObserver(context, mCallBack))
    }

    companion object {
        /**
         * Volatile lets other threads see a fully constructed instance when they skip the lock.
         */
        @Volatile
        private var instance: HttpRetrofitRequest? = null
        val instances: HttpRetrofitRequest
            get(){
                if (instance == null) {
                    synchronized(HttpRetrofitRequest::class.java) {
                        // The second check stops two threads that both passed the first check from
                        // each creating an instance.
                        if (instance == null) {
                            instance = HttpRetrofitRequest()
                        }
                    }
                }
                return instance!!
            }
    }
}
