/*
 * Hilt entry point that stores itself in a companion field during onCreate and hands HttpUtils the
 * shared HttpRetrofitRequest before any activity starts.
 */
package com.kw.discalclaw

import android.app.Application

import com.kw.network.HttpRetrofitRequest
import com.kw.network.HttpUtils
import com.kw.network.IHttpRequest

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MyApplication : Hilt_MyApplication() {

    companion object {
        /**
         * Calling instance() before onCreate has run throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: MyApplication

        fun instance() = instance

        //应用状态：APP_STATUS_KILLED 或 APP_STATUS_NORMAL
        var APP_STATUS = 0
        /**
         * APP_STATUS starts at 0, the killed value, until something assigns this one.
         */
        const val APP_STATUS_NORMAL = 1
        private const val APP_STATUS_KILLED = 0
    }


    override fun onCreate() {
        super.onCreate()
        instance = this

        HttpUtils.setInitHttpRequest(HttpRetrofitRequest.instances)
    }
}
