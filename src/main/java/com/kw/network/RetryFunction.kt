package com.kw.network

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.io.IOException

/**
 * Resubscribes up to MAX_RETRY times when the request fails on the network (IOException). Any other
 * error, and the last network error, goes on to the observer.
 */
internal class RetryFunction : Function<Observable<Throwable>, ObservableSource<*>> {
    private var mRetryCount = 0

    override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*> {
        return throwableObservable.flatMap { throwable ->
            if (throwable is IOException && mRetryCount++ < MAX_RETRY) {
                Observable.just(throwable)
            } else {
                Observable.error(throwable)
            }
        }
    }

    companion object {
        private const val MAX_RETRY = 3
    }
}
