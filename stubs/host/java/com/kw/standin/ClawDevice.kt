// Stand-in for the claw power-meter device (the real Bluetooth LE peripheral the app talks to).
// The device and its firmware are not rebuilt: this drives Robolectric's Bluetooth shadows
// (adapter, LE scanner, device, gatt) so that BLEViewModel can scan, connect, discover services,
// read, write and subscribe under Robolectric. Every answer is computed from the state below,
// which the caller (tests, the start example) sets. The byte formats are those BLEViewModel,
// Util and the fragments parse.
@file:Suppress("DEPRECATION") // the shadows serve reads and take writes through characteristic.value

package com.kw.standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothLeScanner

/**
 * Use: `val claw = ClawDevice(adapter).apply { name = "CLAW"; battery = 80 }.install()`, then
 * `claw.advertise()` while the app scans; the app's connectGatt is answered by the device; after
 * `shadowOf(Looper.getMainLooper()).idle()` the app has the connection, the services and the read
 * chain. `sendMeasurement()` (or `startMeasurements(..)`) sends power frames once 2a63 is
 * subscribed; `dropLink()` simulates a link loss. All gatt callbacks reach the app through the main
 * looper, so idle it after each step.
 */
class ClawDevice(private val adapter: BluetoothAdapter) {

    companion object {
        val DEVICE_INFO_SERVICE: UUID = uuid16("180a")
        val HARDWARE_REVISION: UUID = uuid16("2a27")
        val FIRMWARE_REVISION: UUID = uuid16("2a26")
        val BATTERY_SERVICE: UUID = uuid16("180f")
        val BATTERY_LEVEL: UUID = uuid16("2a19")
        val POWER_SERVICE: UUID = uuid16("1818")
        val POWER_MEASUREMENT: UUID = uuid16("2a63")
        val CLAW_SERVICE: UUID = clawUuid("0001")
        val ZERO_COMMAND: UUID = clawUuid("0004")
        val POWER_SHIFT: UUID = clawUuid("0005")
        val CLAW_NOTIFY: UUID = clawUuid("0006")
        val CCCD: UUID = uuid16("2902")

        /** "Bcoet\n": the zero (offset calibration) command written on 9eaa0004. */
        private val ZERO_INSTRUCTION = byteArrayOf(0x42, 0x63, 0x6F, 0x65, 0x74, 0x0A)
        private const val POWER_SHIFT_HEAD: Byte = 0x45
        private const val POWER_SHIFT_ECHO: Byte = 0x4D
        private const val ZERO_HEAD: Byte = 0x64
        private const val FOOT: Byte = 0x0A
        // kinds of characteristic
        private const val READ = 1
        private const val WRITE = 2
        private const val NOTIFY = 4

        private fun uuid16(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
        private fun clawUuid(short: String): UUID = UUID.fromString("9eaa$short-0ee5-a9e0-93f3-a3b50100406e")
    }

    // ---- state, set by the caller ----
    var name: String = "CLAW"
        set(value) { field = value; if (installed) shadowOf(device).setName(value) }
    /** The device's address; it picks the BluetoothDevice, so changing it installs again. */
    var address: String = "C0:FF:EE:00:00:01"
        set(value) {
            if (installed) shadowOf(device).setGattConnectionInterceptor(null)
            field = value
            if (installed) install()
        }
    var rssi: Int = -60
        set(value) { field = value; link?.let { shadowOf(it.gatt).setRssi(value) } }
    var hardware: String = "H1.0"
        set(value) { field = value; refresh() }
    var firmware: String = "V1.0.0"
        set(value) { field = value; refresh() }
    /** Battery level in percent (one byte); a change is notified when 2a19 is subscribed. */
    var battery: Int = 100
        set(value) { field = value; refresh(); notifyIfSubscribed(BATTERY_LEVEL, batteryValue()) }
    /** Power-shift factor (1.0 = 100 %), read on 9eaa0005 and set by writes there. */
    var powerShift: Float = 1.0f
        set(value) { field = value; refresh() }
    /** Offset the zero command reports. */
    var zeroOffset: Float = 0f
    var power: Int = 0
    var balance: Int = 50
    var count: Int = 0
    var time: Int = 0
    /** When false, connectGatt is accepted but the connection is never reported (the app times out). */
    var connectable: Boolean = true

    val device: BluetoothDevice get() = adapter.getRemoteDevice(address)
    /** The gatt of the current link, or null. */
    val gatt: BluetoothGatt? get() = link?.gatt
    val isConnected: Boolean get() = link?.isUp() == true

    private val main = Handler(Looper.getMainLooper())
    private var installed = false
    private var link: Link? = null
    private var lastScanResult: ScanResult? = null
    private var ticker: Runnable? = null

    /** Puts the device in range: names it and answers connectGatt on its address. */
    fun install(): ClawDevice {
        installed = true
        val shadowDevice = shadowOf(device)
        shadowDevice.setName(name)
        shadowDevice.setGattConnectionInterceptor(ShadowBluetoothDevice.BluetoothGattConnectionInterceptor { g -> accept(g) })
        return this
    }

    /**
     * Sends one advertisement: to the scans that run now (through the main looper) and, for scans
     * started later, as the scanner's stored result (it replaces the previous one).
     */
    fun advertise(): ScanResult {
        if (!installed) install()
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), rssi, SystemClock.elapsedRealtimeNanos())
        val scanner = adapter.bluetoothLeScanner ?: return result
        val shadowScanner = shadowOf(scanner)
        lastScanResult?.let { forgetScanResult(shadowScanner, it) }
        shadowScanner.addScanResult(result)
        lastScanResult = result
        for (scan in shadowScanner.activeScans) {
            val callback = scan.scanCallback() ?: continue
            val filters = scan.scanFilters()
            if (filters != null && filters.isNotEmpty() && filters.none { it.matches(result) }) continue
            main.post { callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
        return result
    }

    /** Sends one power measurement from the state when 2a63 is subscribed; false if it was not sent. */
    fun sendMeasurement(): Boolean = notifyIfSubscribed(POWER_MEASUREMENT, measurementFrame())

    /**
     * Sends a measurement every [periodMs] on the main looper (advance the clock, e.g. idleFor, to
     * run them); [step] runs before each one so the caller can move the state on (count, time...).
     */
    fun startMeasurements(periodMs: Long, step: (ClawDevice.() -> Unit)? = null) {
        stopMeasurements()
        val tick = object : Runnable {
            override fun run() {
                step?.invoke(this@ClawDevice)
                sendMeasurement()
                main.postDelayed(this, periodMs)
            }
        }
        ticker = tick
        main.postDelayed(tick, periodMs)
    }

    fun stopMeasurements() {
        ticker?.let { main.removeCallbacks(it) }
        ticker = null
    }

    /** Drops the link as a device going out of range does; the app gets STATE_DISCONNECTED. */
    fun dropLink() {
        val l = link ?: return
        stopMeasurements()
        link = null
        shadowOf(l.gatt).notifyDisconnection(address)
    }

    /** True when the device took the app's write enabling notifications (2902) of [characteristic] on the current link. */
    fun isSubscribed(characteristic: UUID): Boolean = link?.subscribed?.contains(characteristic) == true

    // ---- values, all computed from the state ----

    private fun advertisingData(): ByteArray {
        val nameBytes = name.toByteArray(StandardCharsets.UTF_8)
        // flags (LE general discoverable, no BR/EDR), 16-bit service 1818, complete local name
        return byteArrayOf(0x02, 0x01, 0x06, 0x03, 0x03, 0x18, 0x18) +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
    }

    private fun text(s: String): ByteArray = s.toByteArray(StandardCharsets.ISO_8859_1)

    private fun batteryValue(): ByteArray = byteArrayOf(battery.toByte())

    private fun floatBytes(f: Float): ByteArray = ByteBuffer.allocate(4).putFloat(f).array()

    /** 45 + float (big-endian) + 0A, as the read path of BLEViewModel parses it. */
    private fun powerShiftFrame(): ByteArray = byteArrayOf(POWER_SHIFT_HEAD) + floatBytes(powerShift) + byteArrayOf(FOOT)

    /** 2308 + power (2 bytes LE) + balance (1 byte) + count (2 bytes LE) + time (2 bytes LE). */
    private fun measurementFrame(): ByteArray = byteArrayOf(0x23, 0x08,
        power.toByte(), (power shr 8).toByte(),
        balance.toByte(),
        count.toByte(), (count shr 8).toByte(),
        time.toByte(), (time shr 8).toByte())

    /** Puts the state into the readable characteristics of the current link. */
    private fun refresh() {
        val l = link ?: return
        l.characteristics[HARDWARE_REVISION]?.value = text(hardware)
        l.characteristics[FIRMWARE_REVISION]?.value = text(firmware)
        l.characteristics[BATTERY_LEVEL]?.value = batteryValue()
        l.characteristics[POWER_SHIFT]?.value = powerShiftFrame()
    }

    // ---- the link ----

    private fun accept(gatt: BluetoothGatt) {
        val shadowGatt = shadowOf(gatt)
        val app = shadowGatt.gattCallback
        val l = Link(gatt, app)
        link = l
        shadowGatt.setGattCallback(Relay(l))
        for (service in l.services) shadowGatt.addDiscoverableService(service)
        for (c in l.characteristics.values) {
            if (c.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) shadowGatt.allowCharacteristicNotification(c)
        }
        shadowGatt.setRssi(rssi)
        refresh()
        // connectGatt returns first; the connection is reported afterwards, as a real link does.
        if (connectable) main.post { if (link === l && !shadowGatt.isClosed) shadowGatt.notifyConnection(address) }
    }

    private fun notifyIfSubscribed(uuid: UUID, value: ByteArray): Boolean {
        val l = link ?: return false
        if (!l.isUp() || !isSubscribed(uuid)) return false
        val c = l.characteristics.getValue(uuid)
        main.post {
            if (link === l && l.isUp()) {
                c.value = value
                // a stack below API 33 calls the older form only
                if (Build.VERSION.SDK_INT < 33) l.app.onCharacteristicChanged(l.gatt, c)
                else l.app.onCharacteristicChanged(l.gatt, c, value.copyOf())
            }
        }
        return true
    }

    /** What the device does with a write that reached it. */
    private fun onWrite(l: Link, uuid: UUID, written: ByteArray) {
        if (link !== l) return
        when (uuid) {
            ZERO_COMMAND -> if (written.contentEquals(ZERO_INSTRUCTION)) {
                notifyIfSubscribed(CLAW_NOTIFY, byteArrayOf(ZERO_HEAD) + floatBytes(zeroOffset) + byteArrayOf(FOOT))
            }
            POWER_SHIFT -> if (written.size == 6 && written[0] == POWER_SHIFT_HEAD && written[5] == FOOT) {
                powerShift = ByteBuffer.wrap(written, 1, 4).float
                notifyIfSubscribed(CLAW_NOTIFY, byteArrayOf(POWER_SHIFT_ECHO) + floatBytes(powerShift) + byteArrayOf(FOOT))
            }
        }
    }

    private inner class Link(val gatt: BluetoothGatt, val app: BluetoothGattCallback) {
        val characteristics = LinkedHashMap<UUID, BluetoothGattCharacteristic>()
        /** The characteristics whose notifications the app has enabled. */
        val subscribed = HashSet<UUID>()
        val services: List<BluetoothGattService> = listOf(
            service(DEVICE_INFO_SERVICE, characteristic(HARDWARE_REVISION, READ), characteristic(FIRMWARE_REVISION, READ)),
            service(BATTERY_SERVICE, characteristic(BATTERY_LEVEL, READ or NOTIFY)),
            service(POWER_SERVICE, characteristic(POWER_MEASUREMENT, NOTIFY)),
            service(CLAW_SERVICE, characteristic(ZERO_COMMAND, WRITE), characteristic(POWER_SHIFT, READ or WRITE),
                characteristic(CLAW_NOTIFY, NOTIFY)),
        )

        fun isUp(): Boolean = shadowOf(gatt).let { it.isConnected && !it.isClosed }

        private fun service(uuid: UUID, vararg cs: BluetoothGattCharacteristic) =
            BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).also { s -> cs.forEach { s.addCharacteristic(it) } }

        private fun characteristic(uuid: UUID, kind: Int): BluetoothGattCharacteristic {
            var properties = 0
            var permissions = 0
            if (kind and READ != 0) {
                properties = properties or BluetoothGattCharacteristic.PROPERTY_READ
                permissions = permissions or BluetoothGattCharacteristic.PERMISSION_READ
            }
            if (kind and WRITE != 0) {
                properties = properties or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                permissions = permissions or BluetoothGattCharacteristic.PERMISSION_WRITE
            }
            if (kind and NOTIFY != 0) properties = properties or BluetoothGattCharacteristic.PROPERTY_NOTIFY
            val c = BluetoothGattCharacteristic(uuid, properties, permissions)
            if (kind and NOTIFY != 0) {
                c.addDescriptor(BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
            characteristics[uuid] = c
            return c
        }
    }

    /**
     * Sits between the shadow gatt and the app's callback. The shadows call back synchronously
     * inside the app's gatt call; the relay hands each callback to the main looper instead, so the
     * app's chained reads run in the order a real stack gives. Callbacks for a closed gatt are
     * dropped (close() unregisters the app's callback). As a real stack, it takes one read or write
     * at a time: one asked for before the app has had the previous one's answer is refused.
     */
    private inner class Relay(private val l: Link) : BluetoothGattCallback() {
        private val app = l.app
        private var busy = false

        private fun deliver(block: () -> Unit) {
            main.post { if (!shadowOf(l.gatt).isClosed) block() }
        }

        /** Takes a read or write, answered by [block]; false when one is still outstanding. */
        private fun answer(block: () -> Unit): Boolean {
            if (busy) return false
            busy = true
            main.post { busy = false; if (!shadowOf(l.gatt).isClosed) block() }
            return true
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link === l) {
                stopMeasurements()
                link = null
            }
            deliver { app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            deliver { app.onServicesDiscovered(gatt, status) }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val copy = value.copyOf()
            answer {
                // a stack below API 33 calls the older form only
                if (Build.VERSION.SDK_INT < 33) app.onCharacteristicRead(gatt, characteristic, status)
                else app.onCharacteristicRead(gatt, characteristic, copy, status)
            }
        }

        @Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            deliver { app.onCharacteristicRead(gatt, characteristic, status) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val written = characteristic.value?.copyOf() ?: ByteArray(0)
            if (!answer { app.onCharacteristicWrite(gatt, characteristic, status) }) return
            // The device acts on the write after the app's own follow-up calls (it subscribes to
            // 9eaa0006 when the write is answered), so its answer is posted twice.
            main.post { main.post { onWrite(l, characteristic.uuid, written) } }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val enable = descriptor.value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
            if (!answer { app.onDescriptorWrite(gatt, descriptor, status) } || descriptor.uuid != CCCD) return
            val uuid = descriptor.characteristic.uuid
            if (enable) l.subscribed.add(uuid) else l.subscribed.remove(uuid)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            deliver { app.onReadRemoteRssi(gatt, rssi, status) }
        }
    }

    private fun forgetScanResult(shadowScanner: ShadowBluetoothLeScanner, result: ScanResult) {
        // The shadow keeps results for later scans but has no way to take one back.
        try {
            val field = ShadowBluetoothLeScanner::class.java.getDeclaredField("scanResults")
            field.isAccessible = true
            (field.get(shadowScanner) as MutableSet<*>).remove(result)
        } catch (e: ReflectiveOperationException) {
            // an older result stays; the app keeps the rssi of the last one it gets
        }
    }
}
