/*
 * Binds a CacheAssistantDbEntity to an INSERT OR REPLACE statement for cache_assistant, filling
 * the three placeholders in column order. EntityInsertionAdapter runs that statement against the
 * given database.
 */
package app.cache

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.time.InstantConverter
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

class CacheAssistantInsertionAdapter(
    private val dao: CacheAssistantDaoImpl,
    database: CalrivoDatabase_Impl,
) : EntityInsertionAdapter<CacheAssistantDbEntity>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cache_assistant` (`type`,`data`,`fetched_at`) VALUES (?,?,?)"

    override fun bind(
        statement: SupportSQLiteStatement,
        entity: CacheAssistantDbEntity,
    ) {
        // Parameter indexes start at 1 and follow the column order listed in createQuery.
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmpType)
        }
        val _tmpData: String? = entity.data
        if (_tmpData == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmpData)
        }
        // fetchedAt is stored as text through InstantConverter, and a null result is bound as SQL
        // NULL.
        val _tmpFetchedAt: String? = InstantConverter.formatInstant(entity.fetchedAt)
        if (_tmpFetchedAt == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmpFetchedAt)
        }
    }
}
