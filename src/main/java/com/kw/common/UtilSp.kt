/*
 * Reads and writes key-value pairs in named SharedPreferences files in private mode. The spName
 * argument chooses the file, and the constants below give the names used by callers. Writes use
 * apply, so the change is visible in memory at once and is saved to disk in the background.
 */
package com.kw.common

import android.content.Context

import kotlin.Pair

object UtilSp {

    const val COMMON = "common"
    const val DEVICE_LIST ="deviceList"
    const val CALIBRATION_LIST = "calibrationList"

    fun getDeviceList(context: Context): ArrayList<Pair<String, String>> {
        // getAll returns every key in the deviceList file, one per saved device.
        val saved = context.getSharedPreferences(DEVICE_LIST, Context.MODE_PRIVATE).all
        val resultList = ArrayList<Pair<String, String>>()
        for (entry in saved.entries) {
            val name = entry.key
            // Each value in this file must be a String; any other stored type makes this cast
            // throw ClassCastException.
            val address = entry.value as String
            resultList.add(name to address)
        }
        return resultList
    }


    fun putValue(context: Context, key: String, value: Int, spName: String) {//存Int
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putInt(key, value)
        edit.apply()
    }

    fun putValue(context: Context, key: String, value: String, spName: String) {//存String
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString(key, value)
        edit.apply()
    }

    fun putValue(context: Context, key: String, value: Boolean, spName: String) {//存Boolean
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    /**
     * The runtime type of defValue chooses the getter: 0 reads an Int, 0L reads a Long, and ""
     * reads a String. Any other type, such as a Double, returns null. The caller must cast the
     * result back to the expected type.
     */
    fun getValue(context: Context, key: String, defValue: Any, spName: String): Any? {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return when (defValue) {
            is Boolean -> sp.getBoolean(key, defValue)
            is Float -> sp.getFloat(key, defValue)
            is Int -> sp.getInt(key, defValue)
            is Long -> sp.getLong(key, defValue)
            is String -> sp.getString(key, defValue)
            else -> null
        }
    }

    fun removeSP(context: Context, key: String, spName: String) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        // Removing a key that is not stored makes no change.
        edit.remove(key).apply()
    }

    fun removeSpAll(context: Context, spName: String) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val edit = sp.edit()
        // This clears only the file named by spName; other preference files are not affected.
        edit.clear().apply()
    }
}
