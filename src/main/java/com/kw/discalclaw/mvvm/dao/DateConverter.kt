/*
 * Room converter that stores Date as epoch milliseconds; null maps to null both ways.
 */
package com.kw.discalclaw.mvvm.dao

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
