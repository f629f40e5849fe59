/*
 * Room DAO that inserts zero records and reads them back by device.
 */
package com.kw.discalclaw.mvvm.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ZeroDao {
    @Insert
    fun insertRecord(record: ZeroData)

    /**
     * Newest first; returns an empty list when the device has no rows.
     */
    @Query("SELECT * FROM zero_records WHERE deviceId = :deviceId ORDER BY time DESC")
    fun getRecords(deviceId: String): List<ZeroData>
}
