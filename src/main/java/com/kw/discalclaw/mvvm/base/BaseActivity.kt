/*
 * Base activity that inflates a data-binding layout in onCreate and hands setup to subclasses
 * through three abstract hooks.
 */
package com.kw.discalclaw.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity<VM: BaseViewModel<*>, DB : ViewDataBinding> : AppCompatActivity() {
    /**
     * Never assigned here, so it stays null unless a subclass sets it.
     */
    protected var mVM: VM? = null
    protected var mDB: DB? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDB = DataBindingUtil.setContentView(this, getLayoutById())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so initData and then initBtBroadcast repeat
        // each time the activity returns to the foreground.
        initData()
        initBtBroadcast()
    }

    protected abstract fun getLayoutById(): Int
    protected abstract fun initData()
    // 初始化蓝牙广播
    protected abstract fun initBtBroadcast()
}
