/*
 * Lifecycle observer contract that redeclares each DefaultLifecycleObserver callback without a
 * body, so every implementer must supply all six.
 */
package com.kw.discalclaw.mvvm.interfaces

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface IViewModel : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner)

    override fun onStart(owner: LifecycleOwner)

    override fun onResume(owner: LifecycleOwner)

    override fun onPause(owner: LifecycleOwner)

    override fun onStop(owner: LifecycleOwner)

    override fun onDestroy(owner: LifecycleOwner)
}
