/*
 * Converts between hex strings, byte arrays, floats and signed numbers, and holds the GATT UUIDs
 * and command strings the Bluetooth code uses. Conversions run through string intermediates:
 * hex2double expands hex to binary text, sign-extends it by four bits and negates through a
 * character-level two's complement. Incoming frames are checked by examineByteHead, which matches
 * the head byte and a trailing CRC-8/MAXIM byte, and deleteHeadAndEnd then strips both.
 */
package com.kw.bluetooth

import android.util.Log

import java.nio.ByteBuffer
import java.util.Locale

object Util {

    //电池服务
    const val BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb";

    //电池状态
    const val BATTERY_CAPACITY = "00002a19-0000-1000-8000-00805f9b34fb";

    //电量掉电 / 关机 服务
    const val POWER_SERVICE = "00001818-0000-1000-8000-00805f9b34fb";

    //供电一直掉电
    const val POWER_MEASUREMENT = "00002a63-0000-1000-8000-00805f9b34fb";

    //读取制造商
    const val VENDER_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";

    const val VENDER_NAME = "00002a29-0000-1000-8000-00805f9b34fb";

    //电机测试值
    const val POWER_SHIFT = "9eaa0005-0ee5-a9e0-93f3-a3b50100406e";

    //硬件版本
    const val HARDWARE_VERSION = "00002a27-0000-1000-8000-00805f9b34fb";

    //固件版本
    const val FIRMWARE_VERSION = "00002a26-0000-1000-8000-00805f9b34fb";

    //使能指定
    const val CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    const val ZERO_CALIBRATION_OR_POWER_SERVICE = "9eaa0001-0ee5-a9e0-93f3-a3b50100406e";

    //零位校准 / 省电模式设置
    const val ZERO_CALIBRATION_OR_POWER = "9eaa0006-0ee5-a9e0-93f3-a3b50100406e";

    //零位校准
    const val ZERO_CALIBRATION = "9eaa0004-0ee5-a9e0-93f3-a3b50100406e";

    //设备名称
    const val WRITE_DEVICE = "00002a00-0000-1000-8000-00805f9b34fb";

    const val READ_DEVICE = "00002a00-0000-1000-8000-00805f9b34fb";

    const val DEVICE_SERVICE = "00001800-0000-1000-8000-00805f9b34fb";

    const val POWER_VALUE_HEAD = "45";

    const val POWER_VALUE_FOOT = "0A";

    //零位校准
    const val ZERO_INSTRUCT = "42636F65740A";

    /**
     * Encodes only the first length bytes, masking each to 0..255 and padding to two uppercase
     * digits, so byte -1 gives "FF"; a length above b.size throws.
     */
    @JvmStatic
    fun bytes2HexString(b: ByteArray, length: Int): String {
        val builder = StringBuilder()
        for (i in 0 until length) {
            var s = Integer.toHexString(b[i].toInt() and 0xff)
            if (s.length == 1) {
                s = "0$s"
            }
            builder.append(s.uppercase(Locale.getDefault()))
        }
        return builder.toString()
    }

    /**
     * The leading bit picks the sign: for "FE" the binary 11111110 gets the prefix 1111, its two's
     * complement is 000000000010, and the result is -2.0, while "7F" gives 127.0.
     */
    fun hex2double(hex: String): Double {
        val hex2Bin = hexToBinary(hex)
        val stringBuilder = StringBuilder()
        if (examinePM(hex2Bin)) {
            stringBuilder.append("0000").append(hex2Bin)
            val temp = stringBuilder.toString()
            return binary2dec((temp))
        } else {
            stringBuilder.append("1111").append(hex2Bin)
            val temp = stringBuilder.toString()
            val complement = twosComplement((temp))
            stringBuilder.clear()
            stringBuilder.append(complement)
            val double = binary2dec(stringBuilder.toString())
            return -double
        }
    }

    /**
     * Reverses the bytes so that a little-endian value can be read by the big-endian ByteBuffer;
     * input shorter than four bytes throws.
     */
    @JvmStatic
    fun bytes2float(b: ByteArray): Float {
        val temp = ByteArray(b.size)
        for (i in b.indices) {
            temp[i] = b[b.size - 1 - i]
        }
        return ByteBuffer.wrap(temp).float
    }

    /**
     * Parses each pair of hex digits into a signed byte, so "FF" gives -1; a trailing odd
     * character is dropped because len rounds down.
     */
    @JvmStatic
    fun hexString2Bytes(src: String): ByteArray {
        val len = src.length / 2
        val ret = ByteArray(len)
        for (i in 0 until len) {
            val s = src.substring(i * 2, i * 2 + 2)
            ret[i] = Integer.valueOf(s, 16).toByte()
            Log.i("TAG", "s: ${ret[i]}")
        }
        return ret
    }

    /**
     * Returns the raw IEEE-754 bits without zero padding, so 1.0f gives "3f800000" and 0.0f gives
     * "0".
     */
    fun float2hex(f: Float): String {
        return Integer.toHexString(java.lang.Float.floatToIntBits(f))
    }

    /**
     * Expands each hex digit into exactly four bits, so "A" gives "1010" and the first character
     * is the sign bit.
     */
    private fun hexToBinary(hex: String): String {
        val sb = java.lang.StringBuilder()
        for (chr in hex) {
            val bin = Integer.toBinaryString(Character.digit(chr, 16))
            sb.append(bin.padStart(4, '0'))
        }
        return sb.toString()
    }

    /**
     * parseUnsignedInt accepts bit patterns above Int.MAX_VALUE, so "bf800000" yields -1.0f.
     */
    fun hexStringToFloat(hex: String): Float {
        return java.lang.Float.intBitsToFloat(Integer.parseUnsignedInt(hex, 16))
    }

    private fun onesComplement(binary: String): String {
        val newSb = StringBuilder()
        for (oneChar in binary.toCharArray()) {
            newSb.append(if (oneChar == '0') '1' else '0')
        }
        return newSb.toString()
    }

    /**
     * Adds one to the ones' complement starting at the rightmost bit, turning 1s into 0s until the
     * first 0 absorbs the carry, so "0110" becomes "1010".
     */
    private fun twosComplement(binary: String): String {
        // 取反.下一步相当于+1了.然后进位.这样不用转十进制也可以实现
        val onesComplement = onesComplement(binary)
        val chars = binary.toCharArray()
        var plus1 = true
        val resultSb = java.lang.StringBuilder()
        for (load in chars.indices.reversed()) {
            val oneChar = onesComplement[load]
            if (plus1) {
                if (oneChar == '0') {
                    resultSb.append('1')
                    plus1 = false
                } else {
                    resultSb.append('0')
                }
            } else {
                resultSb.append(oneChar)
            }
        }
        val cc = resultSb.reverse().toString()
        return cc
    }

    private fun examinePM(hex: String): Boolean {
        return hex[0] == '0'
    }

    private fun binary2dec(binary: String): Double {
        return Integer.parseInt(binary, 2).toDouble()
    }

    /**
     * Writes the bytes in big-endian order, the reverse of what bytes2float expects, so reverse
     * the result before passing it back in.
     */
    fun float2bytes(f: Float): ByteArray {
        val byteBuffer = ByteBuffer.allocate(4)
        byteBuffer.putFloat(f)
        return byteBuffer.array()
    }

    /**
     * Passes when the first byte renders as AISLES_HEAD and the last byte equals the CRC-8/MAXIM
     * of every byte before it; an empty array throws.
     */
    @JvmStatic
    fun examineByteHead(res: ByteArray): Boolean {
        val subarray = res.copyOfRange(res.size - 1, res.size)
        val substring = bytes2HexString(res, 1)
        val crc8Maxim = crc8Maxim(res, 0, res.size - 1)
        return AISLES_HEAD == substring && subarray[0] == crc8Maxim
    }

    /**
     * Drops the head byte and the CRC byte; arrays shorter than two bytes throw.
     */
    @JvmStatic
    fun deleteHeadAndEnd(res: ByteArray): ByteArray {
        return res.copyOfRange(1, res.size - 1)
    }

    // CRC-8/MAXIM, reflected polynomial 0x8C
    private fun crc8Maxim(data: ByteArray, offset: Int, length: Int): Byte {
        // Starts from zero and shifts the least-significant bit out first, xoring 0x8C whenever
        // that bit is 1.
        var crc = 0
        val endIdx = offset + length
        for (idx in offset until endIdx) {
            crc = crc xor (data[idx].toInt() and 0xff)
            for (i in 0..7) {
                crc = if (0x00 != (crc and 0x01)) {
                    crc shr 1 xor 0x8c
                } else {
                    crc shr 1
                }
            }
        }
        return crc.toByte()
    }

    const val AISLES_HEAD = "48";
    const val AISLES_START = "48AA0D0A";
    const val AISLES_FINISH = "43AA0D0A";
    const val POWER_RESTORE_FACTORY = "453F8000000A";

    /**
     * Swaps the first two bytes before parsing, so "3412" gives 0x1234 = 4660; fewer than four hex
     * digits throws.
     */
    fun hexStringToInt(hexString: String): Int {
        return swapBack(hexString).toInt(16)
    }

    /**
     * Maps each hex pair to one character code, so "41" gives 'A'; an odd length throws on the
     * last substring.
     */
    fun hexStringToAscii(hexString: String): String {
        val output = StringBuilder()
        for (i in hexString.indices step 2) {
            val hex = hexString.substring(i, i + 2)
            val ascii = hex.toInt(16).toChar()
            output.append(ascii)
        }
        return output.toString()
    }

    /**
     * Only the first two bytes trade places; later bytes keep their positions, and the output is
     * lowercase.
     */
    fun swapBack(s: String): String {
        val buffer = ByteArray(s.length / 2)
        for (i in s.indices step 2) {
            val str = s.substring(i, i + 2)
            buffer[i / 2] = str.toInt(16).toByte()
        }
        // 前后交换
        buffer[0] = buffer[1].also { buffer[1] = buffer[0]}
        return buffer.joinToString(separator = "") { "%02x".format(it) }
    }

}
