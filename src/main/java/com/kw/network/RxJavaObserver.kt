package com.kw.network

import android.content.Context
import android.util.Log
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import retrofit2.HttpException

/**
 * A reply with a non-2xx status goes to onRequestFail with its message and code. Any other error,
 * where no reply came back, goes to onRequestNetFail.
 */
internal class RxJavaObserver(context: Context, private val mCallBack: HttpRequestCallback) : Observer<String> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(result: String) {
        mCallBack.onRequestSuccess(result)
    }

    override fun onError(e: Throwable) {
        Log.e(HttpRequestConstants.TAG, "onError: $e")
        if (e is HttpException) {
            mCallBack.onRequestFail(e.message(), e.code().toString())
        } else {
            mCallBack.onRequestNetFail()
        }
    }

    override fun onComplete() {}
}
