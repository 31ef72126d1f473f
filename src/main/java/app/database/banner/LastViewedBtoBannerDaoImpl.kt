/*
 * Stores and reads the last-viewed banner entry of a user in last_viewed_bto_banner, with each
 * call going through CoroutinesRoom. The read maps the first matching row by column name. The
 * write goes through the insert adapter inside its own transaction.
 */
package app.database.banner

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.banner.db.LastViewedBannerEntity
import app.time.InstantConverter
import java.util.concurrent.Callable
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

/**
 * Room-style implementation of LastViewedDao; the table keeps one row per user.
 */
class LastViewedBtoBannerDaoImpl(val database: CalrivoDatabase_Impl) : LastViewedDao {
    val insertionAdapter = LastViewedInsertAdapter(this, database)

    override suspend fun findLastViewed(banerId: String): LastViewedBannerEntity? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM last_viewed_bto_banner WHERE user_id = ?", 1)
        statement.bindString(1, banerId)
        // The argument is bound as the user_id value. No matching row gives null, and fetched_at
        // is turned into an Instant by InstantConverter.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            val cursor = query(database, statement, false, null)
            try {
                if (cursor.moveToFirst()) {
                    LastViewedBannerEntity(
                        cursor.getString(getColumnIndexOrThrow(cursor, "user_id")),
                        cursor.getString(getColumnIndexOrThrow(cursor, "banner_id")),
                        InstantConverter.parseInstant(cursor.getString(getColumnIndexOrThrow(cursor, "fetched_at"))),
                    )
                } else {
                    null
                }
            } finally {
                cursor.close()
                // The cursor is closed and the pooled query given back even when reading a column
                // throws.
                statement.release()
            }
        })
    }

    override suspend fun saveLastViewed(entity: LastViewedBannerEntity): Long =
        CoroutinesRoom.execute(database, true) {
            database.beginTransaction()
            try {
                // The success mark is set only after the adapter returned the row id, so a failing
                // insert is rolled back.
                insertionAdapter.insertAndReturnId(entity).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
}
