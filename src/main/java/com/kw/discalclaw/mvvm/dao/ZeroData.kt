package com.kw.discalclaw.mvvm.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.Date

// 定义一个数据表
@Entity(tableName = "zero_records")
data class ZeroData(
    val data: Int,
    @TypeConverters(DateConverter::class) // 添加转换器注解
    val time: Date,
    val deviceId: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
