/*
 * Room database that stores LocalEffect rows under schema version 1, with no schema file exported,
 * and reaches them through EffectDao.
 */
package com.fenriro.sdk.arcloud.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.EffectDao

@Database(
    entities = [LocalEffect::class],
    version = 1,
    exportSchema = false,
)
abstract class EffectsDatabase : RoomDatabase() {

    abstract fun effectDao(): EffectDao
}
