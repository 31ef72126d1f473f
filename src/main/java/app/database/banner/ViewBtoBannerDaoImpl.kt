/*
 * Keeps banner views of each user in view_bto_banner until they are reported. saveViewBanner
 * writes one view in its own transaction. find returns a single view of the user and
 * findViewBanner returns all of them. markViewed deletes the listed view ids of one user with one
 * statement. Both reads pass a CancellationSignal and give their pooled query back in finally.
 */
package app.database.banner

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.banner.db.ViewBannerEntity
import app.time.InstantConverter
import java.util.concurrent.Callable
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity

/**
 * Room-style implementation of ViewBannerDao over view_bto_banner: views wait here until they are
 * reported, then markViewed removes the reported ones.
 */
class ViewBtoBannerDaoImpl(val database: CalrivoDatabase_Impl) : ViewBannerDao {
    val insertionAdapter = ViewBannerInsertAdapter(this, database)

    override suspend fun saveViewBanner(entity: ViewBannerEntity): Long =
        CoroutinesRoom.execute(database, true) {
            database.beginTransaction()
            try {
                insertionAdapter.insertAndReturnId(entity).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }

    override suspend fun find(userId: String): ViewBannerEntity? {
        // LIMIT 1 with no ORDER BY, so when a user has several views SQLite picks which one comes
        // back; no row gives null.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM view_bto_banner WHERE user_id = ? LIMIT 1", 1)
        statement.bindString(1, userId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            val cursor = query(database, statement, false, null)
            try {
                if (cursor.moveToFirst()) {
                    val fetchedAt = getColumnIndexOrThrow(cursor, "fetched_at")
                    val showedAt = getColumnIndexOrThrow(cursor, "showed_at")
                    // readView turns a NULL fetched_at or showed_at into null and parses other
                    // values with InstantConverter. view_end_reason must name a
                    // ViewBannerFinishedReasonEntity constant, or valueOf throws.
                    readView(cursor, fetchedAt, showedAt)
                } else {
                    null
                }
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }

    override suspend fun findViewBanner(userId: String): List<ViewBannerEntity> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM view_bto_banner WHERE user_id = ?", 1)
        statement.bindString(1, userId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            val cursor = query(database, statement, false, null)
            try {
                // The indexes of the two nullable time columns are looked up once, before the
                // loop, and reused by readView for every row.
                val fetchedAt = getColumnIndexOrThrow(cursor, "fetched_at")
                val showedAt = getColumnIndexOrThrow(cursor, "showed_at")
                // The list is sized by the cursor's row count, so filling it needs no regrowth.
                val views = ArrayList<ViewBannerEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    views += readView(cursor, fetchedAt, showedAt)
                }
                views
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }

    override suspend fun markViewed(userId: String, viewIds: List<String>): Int =
        CoroutinesRoom.execute(database, true) {
            val sql = StringBuilder("DELETE FROM view_bto_banner WHERE user_id = ? AND id IN (")
            // There is one placeholder per id: for viewIds [a, b] the SQL ends in IN (?,?), the
            // user id goes to index 1 and the ids to indexes 2 and 3.
            appendPlaceholders(sql, viewIds.size)
            sql.append(")")
            val statement = database.compileStatement(sql.toString())
            statement.bindString(1, userId)
            viewIds.forEachIndexed { index, id -> statement.bindString(index + 2, id) }
            database.beginTransaction()
            try {
                // The result is the number of rows deleted; ids that are not stored, or that
                // belong to another user, are not counted.
                statement.executeUpdateDelete().also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }

    /** The view row the cursor stands on. */
    private fun readView(cursor: Cursor, fetchedAt: Int, showedAt: Int) = ViewBannerEntity(
        cursor.getString(getColumnIndexOrThrow(cursor, "id")),
        cursor.getString(getColumnIndexOrThrow(cursor, "user_id")),
        ViewBannerFinishedReasonEntity.valueOf(cursor.getString(getColumnIndexOrThrow(cursor, "view_end_reason"))),
        if (cursor.isNull(fetchedAt)) null else InstantConverter.parseInstant(cursor.getString(fetchedAt)),
        if (cursor.isNull(showedAt)) null else InstantConverter.parseInstant(cursor.getString(showedAt)),
        cursor.getLong(getColumnIndexOrThrow(cursor, "duration_view_ms")),
    )
}
