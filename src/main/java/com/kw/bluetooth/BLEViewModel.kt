/*
 * Scans for Bluetooth LE devices, connects to one, and relays its readings to the rest of the app.
 * Scan results, GATT callbacks and the connect timeout all post Messages to mHandler on the main
 * looper. mHandler updates the LiveData holders and sends broadcasts through the Context given to
 * setContext. After a connection, reads run as a chain: hardware version, then firmware, battery,
 * power shift, and finally the power measurement subscription. Each step is started from
 * onCharacteristicRead when the previous read returns, and a Timer re-reads the battery every ten
 * minutes. setContext and the bluetoothAdapter property must be set before connecting or scanning,
 * or those calls return early or send nothing.
 */
package com.kw.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import org.greenrobot.eventbus.EventBus

class BLEViewModel:ViewModel() {
    /**
     * bleState and bleDataS live in the companion object, so every BLEViewModel instance, and
     * every screen observing one, shares the same scan list and BLE on/off state.
     */
    companion object{
        const val TAG = "btViewModel"
        private const val CONNECT_SUCCESS = 1 //连接成功
        private const val CONNECT_FAILURE = 2 //连接失败/或者连接超时
        private const val DISCONNECT_SUCCESS = 3 //主动断开连接
        private const val START_DISCOVERY = 4 //开始搜索设备
        private const val STOP_DISCOVERY = 5 //停止搜索设备
        private const val DISCOVERY_DEVICE = 6 //发现设备
        private const val READ_RSSI = 7//读取信号值
        private const val DISCOVER_SERVICE = 8//发现服务
        private const val HARDWARE = 9//硬件信息
        private const val FIRMWARE = 10//固件信息
        private const val BATTERY = 11
        private const val POWER = 12
        private const val ZERO_POWER = 13
        private const val POWER_SHIFT = 14//Pow Shift值
        /**
         * Starts as START_OF and changes only through setBleState, so getBleState never sees null.
         */
        private var bleState = MutableLiveData<BleState>(BleState.START_OF)
        /**
         * DISCOVERY_DEVICE changes this same list object in place and then sets it again, so
         * anyone holding the list from getBleDataS sees the new entries.
         */
        private val bleDataS = MutableLiveData<ArrayList<BleData>>(ArrayList())
        /**
         * Looks up the adapter from the system BluetoothManager. Callers assign the result to the
         * bluetoothAdapter property, which scanning and connecting check first.
         */
        fun getBluetoothAdapter(ctx: Context):BluetoothAdapter{
            //蓝牙初始化
            val bluetoothManager = ctx.getSystemService(BluetoothManager::class.java)
            return bluetoothManager.adapter
        }
    }

    /**
     * When null, scanBlDevice and stopScan do nothing, and startConnectDevice reports FAILED.
     */
    var bluetoothAdapter:BluetoothAdapter? = null
    /**
     * Set by scanBlDevice and cleared by stopScan, so startConnectDevice knows whether a scan has
     * to be stopped first.
     */
    private var isScanning = false // 用于判断是否正在搜索
    /**
     * Used for connectGatt and for every broadcast in mHandler. While it is null, all broadcasts
     * are skipped silently.
     */
    private var context:Context? = null //传入用于广播
    /**
     * The connection callback sets isConnected = 1 on this object when the link comes up. Callers
     * set it to the device they are connecting.
     */
    var connectDevice:BleData? = null //当前连接设备信息
    private var timerRunning = false
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    private var preCount = 0
    private var preTime = 0
    /**
     * The GATT client in use. It is set by connectGatt and again on STATE_CONNECTED. It is cleared
     * by clearConnectedThread and by a disconnect callback for the same client. Every read, write
     * and subscribe method returns early while it is null.
     */
    var myGatt:BluetoothGatt? = null
    //连接状态
    enum class ConnectState{
        /**
         * FAILED is set for a null device or adapter and on timeout. NO_CONNECT is set after any
         * disconnect, including the clean-up that follows a timeout.
         */
        CONNECTED, CONNECTING, NO_CONNECT, FAILED
    }

    /**
     * Per-instance connection state. It is written only on the main thread, either directly by
     * startConnectDevice and setConnectState, or through mHandler.
     */
    private val connectState = MutableLiveData<ConnectState>(ConnectState.NO_CONNECT)

    /**
     * Both arguments are forced non-null, so passing null throws instead of being ignored.
     */
    fun observerConnectState(owner: LifecycleOwner?, observer: Observer<ConnectState>?){
        connectState.observe(owner!!, observer!!)
    }

    fun getConnectState():ConnectState?{
        return connectState.value
    }

    /**
     * Writes only when the state differs, so observers are not told about a repeat of the same
     * state. LiveData requires this call to come from the main thread.
     */
    fun setConnectState(cs:ConnectState) {
        if(connectState.value!=cs) connectState.value = cs
    }

    fun removeConnectObserver(ob: Observer<ConnectState>){
        connectState.removeObserver(ob)
    }

    /**
     * Runs on a Bluetooth thread. It turns each scan hit into a BleData and hands it to mHandler,
     * so the shared list is only changed on the main thread.
     */
    private val scanCallback = object : ScanCallback(){
        @SuppressLint("MissingPermission")
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            if(result==null) return
            val device = result.device
            // Devices without an advertised name are dropped here and never reach the list.
            if(device.name!=null){
                Log.d(TAG, "扫描到设备:${device.name}-->${device.address}  ssi${result.rssi}")

              val  bleData = BleData( device, device.name, device.address)
                bleData.rssi = result.rssi
                val message = Message()
                message.what = DISCOVERY_DEVICE
                message.obj = bleData
                mHandler.sendMessage(message)
            }
        }

        // The failure is only reported as STOP_DISCOVERY, which mHandler logs.
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            val message = Message()
            message.what = STOP_DISCOVERY
            mHandler.sendMessage(message)


        }
    }

    /**
     * 开始扫描外围设备
     */
    @SuppressLint("MissingPermission")
    fun scanBlDevice(){
        // Without an adapter, or without an LE scanner (for example while Bluetooth is off), the
        // call returns and nothing changes.
        if(bluetoothAdapter==null) return
        if(bluetoothAdapter?.bluetoothLeScanner==null) return
        // A scan that is already running is stopped and started again with the same callback,
        // rather than left running twice.
        if(isScanning){
            isScanning = false
            bluetoothAdapter!!.bluetoothLeScanner.stopScan(scanCallback)
        }
        isScanning = true
        bluetoothAdapter!!.bluetoothLeScanner.startScan(scanCallback)
    }

    /**
     * 停止搜索外围设备
     */
    @SuppressLint("MissingPermission")
    fun stopScan(){
        if(bluetoothAdapter==null) return
        if(bluetoothAdapter?.bluetoothLeScanner==null) return
        isScanning = false
        bluetoothAdapter!!.bluetoothLeScanner.stopScan(scanCallback)
    }

    var connectTime:Long = System.currentTimeMillis()
    /**
     * 连接设备
     * conOutTime :超时时间，单位毫秒
     */
    @SuppressLint("MissingPermission")
    fun startConnectDevice(bluetoothDevice: BluetoothDevice?, conOutTime:Long){
        // CONNECTING is set before the checks, so observers see CONNECTING and then FAILED when
        // the device or adapter is missing.
        setConnectState(ConnectState.CONNECTING)
        if(bluetoothDevice==null){
            setConnectState(ConnectState.FAILED)
            Log.e(TAG,"startConnectDevice-->bluetoothDevice == null")
            return
        }
        if(bluetoothAdapter==null) {
            Log.e(TAG,"startConnectDevice-->bluetoothAdapter == null")
            setConnectState(ConnectState.FAILED)
            return
        }

        // Any scan still running is stopped before connectGatt is called.
        if (isScanning) {//在连接前，先结束扫描
            stopScan()
        }
        // Uses the context given through setContext, so setContext has to be called before
        // connecting. The pending attempt is held in myGatt, so a timeout closes it.
        myGatt = bluetoothDevice.connectGatt(context, false,gattCallback)
        // An earlier attempt's timeout is dropped, so only this attempt's own one counts. It is
        // removed on a successful connection in onConnectionStateChange. If it fires, the attempt
        // is torn down.
        mHandler.removeCallbacks(connectOutTimeRunnable)
        mHandler.postDelayed(connectOutTimeRunnable,conOutTime)
    }


    fun setContext(ctx:Context){
        this.context = ctx
    }
    /**
     * 获取硬件版本
     */
    @SuppressLint("MissingPermission")
    fun getHardWareVersion(){
        //sev_hard  uuid-->2a27
        if(myGatt==null) return
        // Starts the read chain. When the read returns, onCharacteristicRead requests the firmware
        // version, which in turn leads on to the battery and the power shift. Nothing happens if
        // the service is not present.
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.VENDER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.HARDWARE_VERSION))
        //读取一次
        try {
            // The value comes back asynchronously in onCharacteristicRead. Exceptions are printed
            // and dropped, so a failed request also ends the chain.
            myGatt!!.readCharacteristic(bluetoothGattCharacteristic)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * 获取固件版本
     */
    @SuppressLint("MissingPermission")
    fun getFirmWareVersion(){
        //sev_firm  uuid-->2a26
        if(myGatt==null) return
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.VENDER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.FIRMWARE_VERSION))
        //读取一次
        try {
            myGatt!!.readCharacteristic(bluetoothGattCharacteristic)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * 获取电池信息
     * 通过订阅值方法
     */
    @SuppressLint("MissingPermission")
    fun getBattery(){
        //电池电量uuid-->2a19
        if(myGatt==null) return
        // Subscribes to battery notifications, which arrive in onCharacteristicChanged under
        // BATTERY_CAPACITY. This is the push form of getBatteryByRead.
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.BATTERY_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.BATTERY_CAPACITY))
        //订阅值方法
        val setNotification = myGatt!!.setCharacteristicNotification(bluetoothGattCharacteristic,true)
        val descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString(Util.CLIENT_CHARACTERISTIC_CONFIG))
        //订阅成功则写入描述符，失败打日志
        if(setNotification){
            // From API 33 the value is passed with writeDescriptor. Older APIs need it stored on
            // the descriptor first, then written. The same split is used by every write in this
            // class.
            if (Build.VERSION.SDK_INT>=33){
                myGatt!!.writeDescriptor(descriptor,BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            }else{
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                myGatt!!.writeDescriptor(descriptor)
            }
        }else{
            Log.i(TAG,"getData: battery Error")
        }
    }
    /**
     * 获取电池信息
     * 通过读方法，
     */
    @SuppressLint("MissingPermission")
    fun getBatteryByRead(){
        //电池电量uuid-->2a19
        if(myGatt==null) return
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.BATTERY_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.BATTERY_CAPACITY))
        //直接读取方法
        try {
            // Called by the read chain after the firmware version and by the ten-minute timer.
            // Each successful result then goes on to read the power shift.
            myGatt!!.readCharacteristic(bluetoothGattCharacteristic)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 获取PowShift的值
     */
    @SuppressLint("MissingPermission")
    fun getPowerShift(){

        if(myGatt==null) return
        // Requests the power shift value. Its result is parsed in onCharacteristicRead, which then
        // subscribes to power data if the state is still CONNECTED.
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.ZERO_CALIBRATION_OR_POWER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.POWER_SHIFT))
        //直接读取方法
        try {
            myGatt!!.readCharacteristic(bluetoothGattCharacteristic)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * 写入PowShift的值,isFactory 是否恢复出厂值：true 恢复出厂值
     */
    @SuppressLint("MissingPermission")
    fun writePowerShift(power:Float, isFactory:Boolean){

        if(myGatt==null) return
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.ZERO_CALIBRATION_OR_POWER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.POWER_SHIFT))
        try {
            // With isFactory, the fixed factory-restore bytes are sent. Otherwise the bytes are
            // the head, then Util.float2bytes(power), then the foot. onCharacteristicRead expects
            // the same framing when it reads the value back.
            val writeValues = if (isFactory) {
                Util.hexString2Bytes(Util.POWER_RESTORE_FACTORY)
            }else {
                Util.hexString2Bytes(Util.POWER_VALUE_HEAD) + Util.float2bytes(power) + Util.hexString2Bytes(Util.POWER_VALUE_FOOT)
            }
            if (Build.VERSION.SDK_INT>=33){
                myGatt!!.writeCharacteristic(bluetoothGattCharacteristic,writeValues,BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            }else{
                bluetoothGattCharacteristic.value = writeValues
                myGatt!!.writeCharacteristic(bluetoothGattCharacteristic)
            }
            // The 9eaa0006 subscription follows in onCharacteristicWrite, once the write is done.
            // Its notifications are posted raw through EventBus in onCharacteristicChanged.
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * 写入清零
     */
    @SuppressLint("MissingPermission")
    fun writeZero(){
        if(myGatt==null) return
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.ZERO_CALIBRATION_OR_POWER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.ZERO_CALIBRATION))
        try {
            // Sends the fixed ZERO_INSTRUCT bytes. From API 33 it uses the no-response write type.
            // Completion still goes through onCharacteristicWrite, which then subscribes to the
            // result characteristic.
            if (Build.VERSION.SDK_INT>=33){
                myGatt!!.writeCharacteristic(bluetoothGattCharacteristic,Util.hexString2Bytes(Util.ZERO_INSTRUCT),
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            }else{
                bluetoothGattCharacteristic.value = Util.hexString2Bytes(Util.ZERO_INSTRUCT)
                myGatt!!.writeCharacteristic(bluetoothGattCharacteristic)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 获取写入落点
     */
    @SuppressLint("MissingPermission")
    fun getPowerOrZeroData(){
        //订阅uuid-->9eaa0006-0ee5-a9e0-93f3-a3b50100406e
        if(myGatt==null) return
        // Subscribes to the characteristic that reports power shift and zeroing results. Its
        // notifications are posted raw to EventBus.
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.ZERO_CALIBRATION_OR_POWER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.ZERO_CALIBRATION_OR_POWER))
        //订阅值方法
        val setNotification = myGatt!!.setCharacteristicNotification(bluetoothGattCharacteristic,true)
        val descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString(Util.CLIENT_CHARACTERISTIC_CONFIG))
        //订阅成功则写入描述符，失败打日志
        if(setNotification){
            try {
                if (Build.VERSION.SDK_INT>=33){
                    myGatt!!.writeDescriptor(descriptor,BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                }else{
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    myGatt!!.writeDescriptor(descriptor)
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
        }else{
            Log.i(TAG,"getPowerOrZeroData: power Error")
        }
    }

    /**
     * 获取数据
     */
    @SuppressLint("MissingPermission")
    fun getData(){
        //订阅值方法，uuid-->2a63
        if(myGatt==null) return
        // Subscribes to the power measurement characteristic. Each notification is handled in
        // onCharacteristicChanged and also triggers an RSSI read.
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.POWER_SERVICE)) ?: return
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.POWER_MEASUREMENT))
        val setNotification = myGatt!!.setCharacteristicNotification(bluetoothGattCharacteristic,true)
        val descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString(Util.CLIENT_CHARACTERISTIC_CONFIG))
        //订阅成功则写入描述符，失败打日志
        if(setNotification){
            try {
                if (Build.VERSION.SDK_INT>=33){
                    myGatt!!.writeDescriptor(descriptor,BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                }else{
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    myGatt!!.writeDescriptor(descriptor)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }else{
            Log.i(TAG,"getData: power Error")
        }
    }
    /**
     * 清除订阅值方法
     */
    @SuppressLint("MissingPermission")
    fun clearNotify(){
        // Writes the disable value to the power measurement descriptor, so the device stops
        // sending measurements. The local notification flag set in getData is left as is.
        if(myGatt==null) return
        val bluetoothGattService = myGatt?.getService(UUID.fromString(Util.POWER_SERVICE)) ?: return
        //订阅值方法，uuid-->2a63
        val bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(Util.POWER_MEASUREMENT))
        //取消掉订阅值方法
        val descriptor = bluetoothGattCharacteristic.getDescriptor(UUID.fromString(Util.CLIENT_CHARACTERISTIC_CONFIG))
        try {
            if (Build.VERSION.SDK_INT>=33){
                myGatt!!.writeDescriptor(descriptor,BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
            }else{
                descriptor.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                myGatt!!.writeDescriptor(descriptor)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Calls BluetoothGatt's non-public refresh method by reflection. It returns false only when
     * that call throws.
     */
    fun refreshDeviceCache():Boolean{
        if(myGatt!=null){
            try {
                val method = myGatt!!.javaClass.getMethod("refresh")
                method.invoke(myGatt)
                return true
            }catch (e:Exception){
                e.printStackTrace()
                return false
            }
        }

        // With no GATT client there is nothing to refresh, so the call counts as a success.
        return true
    }


    /**
     * 回调
     */
    private val gattCallback:BluetoothGattCallback = object :BluetoothGattCallback(){
        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(
            gatt: BluetoothGatt?,
            status: Int,
            newState: Int
        ) {
            super.onConnectionStateChange(gatt, status, newState)
            // Only a connected state together with GATT_SUCCESS counts as a connection. The
            // timeout is removed first so it cannot tear down the new link.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                mHandler.removeCallbacks(connectOutTimeRunnable)
                Log.w(TAG, "startConnectDevice-->连接成功 ")
                // Set before the gatt null check, so the flag is updated even if the callback has
                // no gatt.
                if (connectDevice!=null){
                    connectDevice!!.isConnected = 1
                }
                val message = Message()
                message.what = CONNECT_SUCCESS
                mHandler.sendMessage(message)
                if (gatt == null) {
                    return
                }
                // Keeps the callback's client, so later reads and writes use the connected one.
                // Service discovery then ends in onServicesDiscovered.
                myGatt = gatt //保存连接状态
                myGatt!!.discoverServices()//开始搜索设备服务
            } else {
                // Any state other than connected, or any non-success status, is reported as
                // DISCONNECT_SUCCESS, which sets NO_CONNECT. The ended client is closed and let go.
                Log.w(TAG, "startConnectDevice-->设备连接失败 ")
                gatt?.close()
                if (myGatt == gatt) myGatt = null
                val message = Message()
                message.what = DISCONNECT_SUCCESS
                mHandler.sendMessage(message)
            }
        }

        // Runs on a Bluetooth thread. The flag it checks is reset to false by CONNECT_SUCCESS, so
        // each new connection reports discovery again.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if(status == BluetoothGatt.GATT_SUCCESS){
                // The flag is set through mHandler, so only a discovery after the message has been
                // handled is skipped.
                if(getDisService()) return //已经发现过服务的不再通知
                //搜索服务成功
                val message = Message()
                message.what = DISCOVER_SERVICE
                mHandler.sendMessage(message)
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            // Below API 33 the callback base has no such method; the older form below calls here.
            if (Build.VERSION.SDK_INT>=33) super.onCharacteristicRead(gatt, characteristic, value, status)
            // Failed reads are ignored, which also stops the read chain at that step.
            if(status == BluetoothGatt.GATT_SUCCESS){

                val uuid = characteristic.uuid
                val readValue = characteristic.value!!
                // The bytes are turned into hex text, which each branch below parses in its own
                // way.
                val hexString = Util.bytes2HexString(readValue, readValue.size)
                //硬件版本号
                if(uuid==UUID.fromString(Util.HARDWARE_VERSION)) {
                    //把值转换成string
                    val hardValue = Util.hexStringToAscii(hexString)
                    val message = Message()
                    message.what = HARDWARE
                    message.obj = hardValue
                    mHandler.sendMessage(message)

                    // Asks for the next value only after this read has completed, because a GATT
                    // client accepts one request at a time.
                    getFirmWareVersion()
                }else if (uuid==UUID.fromString(Util.FIRMWARE_VERSION)) {
                    //把值转换成string
                    val firmValue = Util.hexStringToAscii(hexString)
                    val message = Message()
                    message.what = FIRMWARE
                    message.obj = firmValue
                    mHandler.sendMessage(message)

                    getBatteryByRead()
                }else if (uuid==UUID.fromString(Util.BATTERY_CAPACITY)) {
                    // The hex text is read as one base-16 number. For example, "5A" gives 90, and
                    // the BATTERY handler broadcasts it as text.
                    val batteryValue = hexString.toInt(16)
                    val message = Message()
                    message.what = BATTERY

                    message.obj = batteryValue
                    mHandler.sendMessage(message)

                    getPowerShift()
                }else if(uuid==UUID.fromString(Util.POWER_SHIFT)){//Pow Shift值
                    // Matches the framing built in writePowerShift. The float comes from the bytes
                    // between the first and the last, read big-endian as ByteBuffer does by
                    // default. For a 6-byte value, bytes 1 to 4 form the float. Any other framing
                    // yields 0f.
                    val powerShift = if (hexString.startsWith(Util.POWER_VALUE_HEAD)&&hexString.endsWith(Util.POWER_VALUE_FOOT)){
                        val floatBytes = readValue.copyOfRange(1, readValue.size - 1)
                        // 将字节数组转换为ByteBuffer
                        val byteBuffer = ByteBuffer.wrap(floatBytes)
                        // 从ByteBuffer中读取浮点数
                        byteBuffer.float
                    }else 0f

                    val message = Message()
                    message.what = POWER_SHIFT
                    message.obj = powerShift
                    mHandler.sendMessage(message)

                    // The measurement subscription is only made while CONNECTED, so a read
                    // finishing after a disconnect does not subscribe again.
                    if(getConnectState() == ConnectState.CONNECTED){
                        getData()
                    }
                }

            }
        }

        // Below API 33 the stack calls this older form only; from 33 the form above calls it.
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (Build.VERSION.SDK_INT<33) onCharacteristicRead(gatt, characteristic, characteristic.value, status)
        }

        // The 9eaa0006 subscription waits for the power shift or zero write to complete, because a
        // BluetoothGatt accepts one outstanding operation at a time.
        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            getPowerOrZeroData()
        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            if (Build.VERSION.SDK_INT>=33) super.onCharacteristicChanged(gatt, characteristic, value)
            val hexValue = Util.bytes2HexString(value, value.size)
            // Dispatches on the characteristic, since every subscribed characteristic reports
            // through this one callback.
            if(characteristic.uuid==UUID.fromString(Util.POWER_MEASUREMENT)){

                //Power值
                if(hexValue.startsWith("2308")){
                    // The four-character prefix checked above is cut off, so subscribers get the
                    // hex text from the third byte on.
                    val data = hexValue.removeRange(0,4).toString()
                    EventBus.getDefault().post(MessageEvent(data))
                    //获取rssi
                    if(getConnectState() == ConnectState.CONNECTED) {
                        // Each forwarded measurement also requests the signal strength. The result
                        // arrives in onReadRemoteRssi and is broadcast as com.ble.rssi.
                        gatt.readRemoteRssi()
                    }
                }
            }else if(characteristic.uuid==UUID.fromString(Util.BATTERY_CAPACITY)){

                // Parsed the same way as the battery read, then sent through the same BATTERY
                // message and broadcast.
                val batteryVolume = hexValue.toInt(16)

                val message = Message()
                message.what = BATTERY
                message.obj = batteryVolume
                mHandler.sendMessage(message)
            } else if(characteristic.uuid==UUID.fromString(Util.ZERO_CALIBRATION_OR_POWER)){
                // Results of power shift and zeroing writes go to EventBus unparsed, as hex text.
                EventBus.getDefault().post(MessageEvent(hexValue))
            }
        }

        // Below API 33 the stack calls this older form only; from 33 the form above calls it.
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (Build.VERSION.SDK_INT<33) onCharacteristicChanged(gatt, characteristic, characteristic.value)
        }

        // The RSSI is sent even when status is not success, so the broadcast may carry a value
        // from a failed read.
        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)

            val message = Message()
            message.what = READ_RSSI
            message.obj = rssi
            mHandler.sendMessage(message)
        }
    }



    /**
     * Bound to the main looper, so every LiveData write and broadcast made here runs on the main
     * thread, whatever thread sent the message.
     */
    private val mHandler = object  : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                //连接成功
                CONNECT_SUCCESS ->{
                    // CONNECTED is set first. The discovery flag is then cleared for the new link,
                    // and the battery timer is started, which reads only once discovery is
                    // reported.
                    setConnectState(ConnectState.CONNECTED)
                    setDisService(false)
                    startThread()
                }
                //发现外围设备成功
                DISCOVERY_DEVICE ->{
                    // Entries without a device, name or address are skipped, and the list is left
                    // unchanged.
                    val data = msg.obj as BleData
                    //过滤空的设备
                    if(data.device==null ||  data.device?.name ==null || data.device?.address==null) return
                    // Returns without a change if the shared list was set to null.
                    val lists = bleDataS.value?:return
                    var exist = false
                    for (item in lists) {
                        // An entry matches only when both address and name are equal. A match just
                        // gets the new RSSI. Otherwise the device is added once after the loop.
                        if(data.address !=item.address || data.name != item.name) continue
                        item.rssi = data.rssi
                        exist = true
                    }
                    if(!exist) {
                        lists.add(data)
                    }
                    // Setting the same list again is what notifies observers of the change.
                    bleDataS.value = lists
                }
                START_DISCOVERY ->{
                    Log.d(TAG,"开始搜索设备...")
                }
                STOP_DISCOVERY ->{
                    Log.d(TAG,"停止搜索设备...")
                }
                // The battery timer is stopped with the failure. For a timeout, the
                // DISCONNECT_SUCCESS from clearConnectedThread comes next, so observers see FAILED
                // and then NO_CONNECT.
                CONNECT_FAILURE ->{
                    cancelThread()
                    setConnectState(ConnectState.FAILED)
                }
                // Posted by clearConnectedThread and by every callback that is not a successful
                // connection. It stops the battery timer and returns the state to NO_CONNECT.
                DISCONNECT_SUCCESS -> {
                    cancelThread()
                    setConnectState(ConnectState.NO_CONNECT)
                }
                DISCOVER_SERVICE ->{
                    // From here on, onServicesDiscovered stops reporting and the timer starts
                    // reading the battery.
                    setDisService(true)
                }
                READ_RSSI ->{
                    val intent = Intent()
                    intent.action = "com.ble.rssi"
                    // The RSSI goes out as an Int extra. Most other broadcasts here send their
                    // values as Strings.
                    intent.putExtra("rssi",msg.obj.toString().toInt())
                    context?.sendBroadcast(intent)
                }
                HARDWARE -> {
                    val intent = Intent()
                    intent.action = "com.ble.hardware"
                    intent.putExtra("hardware",msg.obj.toString())
                    context?.sendBroadcast(intent)
                }
                FIRMWARE -> {
                    val intent = Intent()
                    intent.action = "com.ble.firmware"
                    intent.putExtra("firmware",msg.obj.toString())
                    context?.sendBroadcast(intent)
                }
                BATTERY -> {

                    val intent = Intent()
                    intent.action = "com.ble.battery"
                    // The level is sent as a String, the same for both the read and the
                    // notification path.
                    intent.putExtra("battery",msg.obj.toString())
                    context?.sendBroadcast(intent)
                }
                POWER -> {
                    val hv = msg.obj.toString()
                    val power = Util.hexStringToInt(hv.substring(0, 4))
                    val balance = hv.substring(4, 6).toInt(16)
                    val count = Util.hexStringToInt(hv.substring(6, 10))
                    val pTime = Util.hexStringToInt(hv.substring(10,14))
                    Log.i(TAG, "handleMessage: ${power} ,${balance}, ${count} ${pTime}")
                    Log.i(TAG, "handleMessage: ${hv.substring(0, 4)} ${balance},${hv.substring(6, 10)}, ${hv.substring(10, 14)} ")
                    val frequency = if(pTime-preTime>0){
                        // Rate per minute from the count delta over the time delta, where the time
                        // delta is treated as thousandths. Example: count 120, preCount 118,
                        // pTime 3000, preTime 2000 gives 2 / 1.0 * 60 = 120.0.
                        val  value = (count.toFloat() - preCount) / ((pTime - preTime) / 1000.0f) * 60
                        BigDecimal(value.toDouble()).setScale(1, RoundingMode.HALF_UP).toString()
                    } else "--"
                    preCount = count
                    preTime = pTime
                    //发送广播
                    val intent = Intent()
                    intent.action = "com.ble.data"
                    intent.putExtra("power",power)
                    intent.putExtra("balance",balance)
                    intent.putExtra("frequency",frequency)
                    context?.sendBroadcast(intent)

                }
                //powShift值
                POWER_SHIFT -> {
                    // The power shift is rounded before broadcasting. It falls back to 1.0f if the
                    // text cannot be parsed.
                    val intent = Intent()
                    intent.action = "com.ble.powerShift"
                    var value = 1.0f
                    try {
                        // Rounds half up to three decimals. For example, 0.98765 gives 0.988.
                        value = BigDecimal(msg.obj.toString().toDouble()).setScale(3, RoundingMode.HALF_UP).toFloat()
                    }catch (e:Exception){
                        value = 1.0f
                    }
                    intent.putExtra("powerShift",value)
                    context?.sendBroadcast(intent)
                }
            }
        }
    }
    /**
     * Runs on the main thread once the conOutTime passed to startConnectDevice has elapsed, unless
     * a successful connection callback removes it first.
     */
    private val connectOutTimeRunnable = Runnable{
        Log.e(TAG,"startConnectDevice-->连接超时")
        val message = Message()
        message.what = CONNECT_FAILURE
        mHandler.sendMessage(message)

        // Disconnects and closes the pending client and posts DISCONNECT_SUCCESS after the
        // CONNECT_FAILURE above.
        clearConnectedThread()
    }
    /**
     * True once services on the current link are discovered. The timer and onServicesDiscovered
     * read it from Bluetooth and Timer threads, but it is written only on the main thread.
     */
    private val discoverService = MutableLiveData<Boolean>(false)


    //启动轮询计时器，每隔10分钟重新读一次电池电量
    fun startThread(){
        //先清除计时器
        //先创建一个计时器
        if (null != mTimer) {
            // Any earlier timer and task are cancelled first, so repeated connections never leave
            // two battery pollers running.
            mTimer!!.cancel()
            mTimer = null
        }
        mTimer = Timer()
        if (null != mTimerTask) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }
        mTimerTask = object : TimerTask() {
            override fun run() {
                if (!timerRunning) {
                    timerRunning = true
                }
                //发现服务后才读取
                if (getDisService()) {
                    //获取电池电量
                    if(myGatt==null) return
                    getBatteryByRead()
                }

            }
        }
        // No delay and a ten-minute period. The first run can come before discovery is reported,
        // in which case it reads nothing until the next period.
        mTimer!!.schedule(mTimerTask, 0L, 10L * 60 * 1000)//10分钟获取一次
    }



    /**
     * Stops the battery polling. Calling it with no timer running does nothing.
     */
    fun cancelThread(){
        if (null != mTimer) {
            mTimer!!.cancel()
            mTimer = null
        }
        if (null != mTimerTask) {
            mTimerTask!!.cancel()
            mTimerTask = null
        }

    }


    /**
     * 主动断开连接线程
     */
    @SuppressLint("MissingPermission")
    fun clearConnectedThread(){
        // Used by the connect timeout and by callers ending a link. It posts DISCONNECT_SUCCESS
        // even when there was no client, so the state always ends as NO_CONNECT.
        Log.d(TAG, "clearConnectedThread-->即将断开")
        if (myGatt!=null){
            try {
                myGatt!!.disconnect();
                myGatt!!.close();
            } catch (e:Exception){
                e.printStackTrace()
            }
            // Cleared even if disconnect or close threw, so later calls see no client.
            myGatt = null
        }
        Log.w(TAG, "clearConnectedThread-->成功断开连接")

        val msg = Message()
        msg.what = DISCONNECT_SUCCESS
        mHandler.sendMessage(msg)
    }

    /**
     * Shared across instances through the companion bleState. The class only stores and reports
     * it.
     */
    enum class BleState{
        START_ON, START_OF
    }
    fun observerBleState(lifecycleOwner: LifecycleOwner, observer: Observer<BleState>){
        bleState.observe(lifecycleOwner,observer)
    }

    /**
     * Plain setValue, so it must be called on the main thread.
     */
    fun setBleState(state:BleState){
        bleState.value = state
    }
    fun getBleState():BleState{
        // Never null, because the holder starts with START_OF and setBleState takes a non-null
        // value.
        return bleState.value!!
    }
    fun removeObserver(observer: Observer<BleState>){
        bleState.removeObserver(observer)
    }

    //扫描到的设备集合
    fun observerBleDataS(lifecycleOwner: LifecycleOwner, observer: Observer<ArrayList<BleData>>){
        bleDataS.observe(lifecycleOwner,observer)
    }
    /**
     * Replaces the shared list for every instance. DISCOVERY_DEVICE then adds to the new list.
     */
    fun setBleDataS(data:ArrayList<BleData>){
        bleDataS.value = data
    }
    fun getBleDataS():ArrayList<BleData>{
        // Returns the live shared list, not a copy, so changes made by the caller also change what
        // observers hold.
        return bleDataS.value!!
    }
    fun removeBlDataObserver(observer: Observer<ArrayList<BleData>>){
        bleDataS.removeObserver(observer)
    }

    fun observerDisService(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>){
        discoverService.observe(lifecycleOwner,observer)
    }
    /**
     * Plain setValue, so it must run on the main thread. mHandler calls it that way.
     */
    fun setDisService(state:Boolean){
        discoverService.value = state
    }
    fun getDisService():Boolean{
        // Reads false when the value is null.
        return discoverService.value?:false
    }
}
