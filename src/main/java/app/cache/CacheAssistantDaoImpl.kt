/*
 * Wraps cache_assistant access in three suspend calls, each run through CoroutinesRoom.execute.
 * The two writes pass true for in-transaction and the read passes false.
 */
package app.cache

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.time.InstantConverter
import java.util.concurrent.Callable
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

/**
 * Room-style implementation of CacheAssistantDao over cache_assistant, one row per type.
 */
class CacheAssistantDaoImpl(val db: CalrivoDatabase_Impl) : CacheAssistantDao {
    val insertionAdapter = CacheAssistantInsertionAdapter(this, db)

    /**
     * This statement is compiled once and reused. Each acquire must be paired with a release,
     * which the finally block below does even when the delete throws.
     */
    private val deleteByTypeStatement = object : SharedSQLiteStatement(db) {
        override fun createQuery() = "DELETE FROM cache_assistant WHERE type = ?"
    }

    override suspend fun insert(entity: CacheAssistantDbEntity) {
        CoroutinesRoom.execute(db, true, CacheAssistantWriteTask(this, 0, entity))
    }

    override suspend fun deleteByType(type: String) {
        CoroutinesRoom.execute(db, true) {
            val statement = deleteByTypeStatement.acquire()
            statement.bindString(1, type)
            // If executeUpdateDelete throws, endTransaction runs without setTransactionSuccessful,
            // so the delete is rolled back.
            db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
                deleteByTypeStatement.release(statement)
            }
        }
    }

    override suspend fun getByType(type: String): CacheAssistantDbEntity? {
        // The query is acquired and bound outside the Callable and is released inside it, after
        // the cursor closes.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM cache_assistant WHERE type = ? LIMIT 1", 1)
        statement.bindString(1, type)
        return CoroutinesRoom.execute(db, false, CancellationSignal(), Callable {
            val cursor = query(db, statement, false, null)
            try {
                if (cursor.moveToFirst()) {
                    // fetched_at is read as a string and parsed back to an Instant; when no row
                    // matches the type, the result is null.
                    CacheAssistantDbEntity(
                        cursor.getString(getColumnIndexOrThrow(cursor, "type")),
                        cursor.getString(getColumnIndexOrThrow(cursor, "data")),
                        InstantConverter.parseInstant(cursor.getString(getColumnIndexOrThrow(cursor, "fetched_at"))),
                    )
                } else {
                    null
                }
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }
}
