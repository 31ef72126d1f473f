/*
 * Writes ViewBannerEntity rows into view_bto_banner, filling the six placeholders in the column
 * order of the INSERT. A null field becomes NULL. The end reason is stored as a fixed constant
 * name, and the two instants as InstantConverter text. Because of OR REPLACE, saving a view that
 * clashes with a stored row on a key or unique constraint overwrites that row.
 */
package app.database.banner

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.banner.db.ViewBannerEntity
import app.time.InstantConverter
import kotlinx.datetime.Instant
import us.calrivo.app.database.calrivo.CalrivoDatabase_Impl
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity

@Suppress(names = ["UNCHECKED_CAST"])
class ViewBannerInsertAdapter(
    val dao: ViewBtoBannerDaoImpl,
    __db: CalrivoDatabase_Impl,
) : EntityInsertionAdapter<ViewBannerEntity>(__db) {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `view_bto_banner` (`id`,`user_id`,`view_end_reason`,`fetched_at`,`showed_at`,`duration_view_ms`) VALUES (?,?,?,?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: ViewBannerEntity) {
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
        val _tmp_2: ViewBannerFinishedReasonEntity? = entity.viewEndReason
        if (_tmp_2 == null) {
            statement.bindNull(3)
        } else {
            // The stored text is spelled out per constant, so renaming a constant leaves the
            // stored value unchanged. An enum value with no branch here reaches the else and
            // throws IllegalArgumentException, which fails the insert.
            val _tmp_3: String = when (_tmp_2) {
                ViewBannerFinishedReasonEntity.TIMER_FINISHED -> "TIMER_FINISHED"
                ViewBannerFinishedReasonEntity.CROSS_PRESSED -> "CROSS_PRESSED"
                ViewBannerFinishedReasonEntity.REDIRECTED -> "REDIRECTED"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _tmp_2)
            }
            statement.bindString(3, _tmp_3)
        }
        val _tmp_4: Instant? = entity.fetchedAt
        val _tmp_5: String?
        if (_tmp_4 == null) {
            _tmp_5 = null
        } else {
            // A null instant is bound as NULL without calling the converter. Otherwise its
            // formatted text goes into fetched_at, and later into showed_at.
            _tmp_5 = InstantConverter.formatInstant(_tmp_4)
        }
        if (_tmp_5 == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, _tmp_5)
        }
        val _tmp_6: Instant? = entity.showedAt
        val _tmp_7: String?
        if (_tmp_6 == null) {
            _tmp_7 = null
        } else {
            _tmp_7 = InstantConverter.formatInstant(_tmp_6)
        }
        if (_tmp_7 == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, _tmp_7)
        }
        // durationViewMs is a non-null Long bound as is, with no conversion.
        statement.bindLong(6, entity.durationViewMs)
    }
}
