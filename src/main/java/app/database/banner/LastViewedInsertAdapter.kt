/*
 * Writes LastViewedBannerEntity rows into last_viewed_bto_banner, filling user_id, banner_id and
 * fetched_at in that order. With OR REPLACE, a stored row that clashes on a key or unique
 * constraint is deleted and the new one is stored, so saving the same record again updates it
 * instead of failing.
 */
package app.database.banner

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.banner.db.LastViewedBannerEntity
import app.time.InstantConverter
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl

@Suppress(names = ["UNCHECKED_CAST"])
class LastViewedInsertAdapter(
    val dao: LastViewedBtoBannerDaoImpl,
    __db: CalrivoDatabase_Impl,
) : EntityInsertionAdapter<LastViewedBannerEntity>(__db) {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `last_viewed_bto_banner` (`user_id`,`banner_id`,`fetched_at`) VALUES (?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: LastViewedBannerEntity) {
        val _tmp: String? = entity.userId
        if (_tmp == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmp)
        }
        val _tmp_1: String? = entity.bannerId
        if (_tmp_1 == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmp_1)
        }
        // The entity's lastViewedAt goes into the fetched_at column as InstantConverter text. If
        // the converter returns null, the column gets NULL.
        val _tmp_2 = entity.lastViewedAt
        val _tmp_3: String? = InstantConverter.formatInstant(_tmp_2)
        if (_tmp_3 == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmp_3)
        }
    }
}
