/*
 * Room database with a single zero_records table, at schema version 1, and DateConverter
 * registered for its Date columns; one instance is shared per process.
 */
package com.kw.discalclaw.mvvm.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.kw.discalclaw.mvvm.dao.DateConverter
import com.kw.discalclaw.mvvm.dao.ZeroDao
import com.kw.discalclaw.mvvm.dao.ZeroData

@Database(entities = [ZeroData::class], version = 1)
@TypeConverters(DateConverter::class) // 添加转换器注解
abstract class MyDatabase : RoomDatabase() {
    abstract fun zeroDao(): ZeroDao

    companion object {
        @Volatile
        private var INSTANCE: MyDatabase? = null

        /**
         * The volatile field lets the fast path skip the lock once the instance is published.
         */
        fun getDatabase(context: Context): MyDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // Built from applicationContext, so the instance never keeps a reference to the
                // caller's activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    MyDatabase::class.java,
                    "my_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
