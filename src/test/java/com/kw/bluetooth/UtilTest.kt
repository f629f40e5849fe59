package com.kw.bluetooth

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric only because hexString2Bytes logs through android.util.Log
@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun notificationBytesToFields() {
        // bytes2HexString: two uppercase digits per byte, negative bytes as their unsigned value
        assertEquals("2308FF0A", Util.bytes2HexString(bytes(0x23, 0x08, 0xFF, 0x0A), 4))
        assertEquals("0080", Util.bytes2HexString(bytes(0x00, 0x80, 0x01), 2))
        // hexStringToInt: two bytes little-endian, unsigned
        assertEquals(0x1234, Util.hexStringToInt("3412"))
        assertEquals(255, Util.hexStringToInt("FF00"))
        assertEquals(65535, Util.hexStringToInt("FFFF"))
        assertEquals(0, Util.hexStringToInt("0000"))
        // hexStringToAscii: hardware / firmware text
        assertEquals("V1.0.2", Util.hexStringToAscii(Util.bytes2HexString("V1.0.2".toByteArray(), 6)))
        assertEquals("", Util.hexStringToAscii(""))
    }

    @Test
    fun powerShiftAndZeroFrames() {
        // hexString2Bytes: pairs above 7F wrap to negative bytes; an odd last digit is dropped
        assertArrayEquals(bytes(0x45, 0x3F, 0x80, 0x00, 0x00, 0x0A), Util.hexString2Bytes("453F8000000A"))
        assertArrayEquals(bytes(0xAB), Util.hexString2Bytes("ABC"))
        // float2bytes: big-endian IEEE 754, as the device reads the power-shift frame
        assertArrayEquals(bytes(0x3F, 0x83, 0x33, 0x33), Util.float2bytes(1.025f))
        assertArrayEquals(bytes(0xBF, 0x80, 0x00, 0x00), Util.float2bytes(-1f))
        // float2hex: lowercase, leading zeros dropped (the echo check upper-cases it)
        assertEquals("3f833333", Util.float2hex(1.025f))
        assertEquals("0", Util.float2hex(0f))
        // hexStringToFloat: the zero reply's offset, negative floats too
        assertEquals(1.025f, Util.hexStringToFloat("3F833333"), 0f)
        assertEquals(-3.75f, Util.hexStringToFloat("C0700000"), 0f)
        assertEquals(0f, Util.hexStringToFloat("0"), 0f)
    }
}
