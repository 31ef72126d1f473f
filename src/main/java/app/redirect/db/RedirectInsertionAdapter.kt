/*
 * Room insertion adapter for the redirect table. createQuery gives the seven-placeholder INSERT OR
 * REPLACE statement, and bind fills each placeholder from one entity.
 */
package app.redirect.db

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.time.InstantConverter
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

class RedirectInsertionAdapter(
    private val dao: RedirectDaoImpl,
    database: CalrivoDatabase_Impl,
) : EntityInsertionAdapter<RedirectEntity>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `redirect` (`id`,`user_id`,`link`,`item_type`,`view_source`,`view_started_at`,`clicked_at`) VALUES (?,?,?,?,?,?,?)"

    /**
     * Placeholder indices start at 1 and must follow the column order in createQuery. Enums are
     * stored by their name, and instants as text through InstantConverter.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: RedirectEntity) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.userId)
        statement.bindString(3, entity.link)
        statement.bindString(4, entity.itemType.name)
        statement.bindString(5, entity.viewSource.name)
        statement.bindString(6, InstantConverter.formatInstant(entity.viewStartedAt))
        statement.bindString(7, InstantConverter.formatInstant(entity.clickedAt))
    }
}
