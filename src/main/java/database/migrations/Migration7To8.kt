/*
 * A Room migration covering whichever start and end versions its constructor is given.
 */
package database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Migrates CalrivoDatabase from version 7 (see recreateVersion8Tables). */
class Migration7To8(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    /**
     * All rows in the five cache tables are lost.
     */
    override fun migrate(db: SupportSQLiteDatabase) = recreateVersion8Tables(db)
}
