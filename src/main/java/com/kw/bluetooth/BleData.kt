/*
 * Holds a Bluetooth device with its name, address, connection flag and RSSI.
 */
package com.kw.bluetooth

import android.bluetooth.BluetoothDevice

class BleData(
    var device: BluetoothDevice? = null,
    val name: String,
    val address: String,
) {
    var isConnected = -1
    var rssi = -101
}
