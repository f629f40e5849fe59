/*
 * Base view model holding a typed IModel; it gives empty bodies to every lifecycle callback so
 * subclasses override only those they need.
 */
package com.kw.discalclaw.mvvm.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.kw.discalclaw.mvvm.interfaces.IViewModel

/**
 * @param R : IModel Model的父接口 用于定义具体的业务逻辑
 */
open class BaseViewModel<R : IModel>(
    protected var model: R
) : ViewModel(), IViewModel {

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
