/*
 * Keeps per-device settings for a screen, publishes that device's stored records as LiveData and
 * wraps database reads and writes and the latest-version request. Database work runs on the IO
 * dispatcher inside suspend functions, while the version request goes through the model and
 * reports back through a callback.
 */
package com.kw.discalclaw.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.kw.discalclaw.model.ClawModel
import com.kw.discalclaw.mvvm.base.BaseViewModel
import com.kw.discalclaw.mvvm.dao.ZeroData
import com.kw.network.HttpRequestCallback
import com.kw.network.HttpRequestConstants.LAST_VERSION
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class ClawViewModel @Inject constructor(model: ClawModel): BaseViewModel<ClawModel>(model) {

    var languageChange: Boolean = false
    var powerShift: Float = 0f
    var deviceId: String = ""
    var firmwareTxt: String = ""

    private val recordMutableList: MutableLiveData<ArrayList<ZeroData>> = MutableLiveData(ArrayList())
    /**
     * The backing LiveData starts with an empty list and the setter only accepts a non-null list,
     * so the !! holds; setting LiveData.value must happen on the main thread.
     */
    var recordList: ArrayList<ZeroData>
        get() = recordMutableList.value!!
        set(records) {
            recordMutableList.value = records
        }
    fun observerRecordList(owner: LifecycleOwner,observer: Observer<ArrayList<ZeroData>>) {
        recordMutableList.observe(owner,observer)
    }

    // 读取当前设备的记录
    suspend fun suspendGetRecordsData(): ArrayList<ZeroData> = withContext(Dispatchers.IO) {
        // Only the records matching the current deviceId are returned, so deviceId must be set
        // before calling this.
        model.dataBase.zeroDao().getRecords(deviceId) as ArrayList<ZeroData>
    }

    suspend fun insertZeroData(data: ZeroData) {
        try {
            withContext(Dispatchers.IO){
                model.dataBase.zeroDao().insertRecord(data)
            }
        }catch (e: Exception){
            // Insert failures are printed and swallowed, so the caller cannot tell whether the
            // record was stored.
            e.printStackTrace()
        }
    }

    // 请求最新版本
    fun getLastVersion(context: Context, callback: HttpRequestCallback) {
        model.getData(context, LAST_VERSION, callback)
    }

}
