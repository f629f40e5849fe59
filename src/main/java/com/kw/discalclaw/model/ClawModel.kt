/*
 * Gives view models lazy access to the shared Room database and passes GET requests to HttpUtils;
 * database and network calls are independent of each other.
 */
package com.kw.discalclaw.model

import android.content.Context
import com.kw.discalclaw.MyApplication
import com.kw.discalclaw.mvvm.base.IModel
import com.kw.discalclaw.mvvm.database.MyDatabase
import com.kw.network.HttpRequestCallback
import com.kw.network.HttpUtils
import javax.inject.Inject

class ClawModel @Inject constructor() : IModel{

    // 延迟初始化，直到第一次调用时
    // 内部变量用于存储数据库实例
    @Volatile
    private var database: MyDatabase? = null

    // 获取数据库实例的方法
    val dataBase: MyDatabase get() {
        // With no cached instance, it takes this model's lock and fetches the process-wide
        // MyDatabase singleton built from the application context, so every ClawModel ends up
        // holding the same database.
        return database ?: synchronized(this) {
            MyDatabase.getDatabase(MyApplication.instance())
                .also { database = it }
        }
    }

    fun getData(context: Context, api: String, callback: HttpRequestCallback) {
        HttpUtils.instance.executeGet(context, api, callback)
    }



}
