/*
 * Writes banner entities into the bto_banner table through Room. Room takes the SQL from
 * createQuery and then calls bind once per entity, filling the eight placeholders in the column
 * order of the INSERT. Because of OR IGNORE, an entity that clashes with a stored row on a key or
 * unique constraint is skipped, and the stored row stays as it is.
 */
package app.database.banner

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.banner.db.BtoBannerDbEntity
import kotlinx.datetime.Instant
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

@Suppress(names = ["UNCHECKED_CAST"])
class BannerInsertAdapter(
    val dao: BtoBannerDaoImpl,
    __db: CalrivoDatabase_Impl,
) : EntityInsertionAdapter<BtoBannerDbEntity>(__db) {
    public override fun createQuery(): String =
        "INSERT OR IGNORE INTO `bto_banner` (`id`,`user_id`,`display_date`,`duration_sec`,`url`,`cached`,`fetched_at`,`version`) VALUES (?,?,?,?,?,?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: BtoBannerDbEntity) {
        val _tmp: String? = entity.id
        if (_tmp == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmp)
        }
        val _tmp_1: String? = entity.userId
        if (_tmp_1 == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmp_1)
        }
        // The date is stored as its toString text, which BannerListQuery reads back with
        // LocalDate.parse.
        val _tmp_2: String? = entity.displayDate.toString()
        if (_tmp_2 == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmp_2)
        }
        statement.bindDouble(4, entity.durationSec)
        val _tmp_3: String? = entity.url
        if (_tmp_3 == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, _tmp_3)
        }
        // SQLite has no boolean type, so cached is stored as 1 or 0, and BannerListQuery reads any
        // nonzero value as true.
        val _tmp_4: Int = if (entity.cached) 1 else 0
        statement.bindLong(6, _tmp_4.toLong())
        val _tmp_5: Instant? = entity.fetchedAt
        // When fetchedAt is null, column 7 gets NULL. Otherwise it gets the Instant's toString
        // text, which BannerListQuery reads back with InstantConverter.parseInstant.
        val _tmp_6: String? = if (_tmp_5 == null) null else _tmp_5.toString()
        if (_tmp_6 == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, _tmp_6)
        }
        statement.bindLong(8, entity.version.toLong())
    }
}
