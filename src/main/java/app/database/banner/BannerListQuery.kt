/*
 * Runs a prepared Room query and turns each result row into a BtoBannerDbEntity, keeping the
 * cursor's row order. The column indices are looked up by name once, before the loop, so the query
 * must select all eight banner columns or getColumnIndexOrThrow throws. The finally block closes
 * the cursor and releases the statement whether the read succeeds or throws. After release the
 * statement is handed back to Room, so one instance is meant for a single call.
 */
package app.database.banner

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.banner.db.BtoBannerDbEntity
import app.time.InstantConverter
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import java.util.concurrent.Callable

@Suppress(names = ["UNCHECKED_CAST"])
class BannerListQuery(
    val dao: BtoBannerDaoImpl,
    val statement: RoomSQLiteQuery,
) : Callable<List<BtoBannerDbEntity>> {
    public override fun call(): List<BtoBannerDbEntity> {
        // false means the cursor is not copied into memory first, and null means the read has no
        // cancellation signal.
        val _cursor: Cursor = query(dao.database, statement, false, null)
        try {
            val _cursorIndexOfBannerId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "user_id")
            val _cursorIndexOfDisplayDate: Int = getColumnIndexOrThrow(_cursor, "display_date")
            val _cursorIndexOfDurationSec: Int = getColumnIndexOrThrow(_cursor, "duration_sec")
            val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfCached: Int = getColumnIndexOrThrow(_cursor, "cached")
            val _cursorIndexOfFetchedAt: Int = getColumnIndexOrThrow(_cursor, "fetched_at")
            val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_cursor, "version")
            // The list is sized to the row count up front, so adding rows never makes it grow. A
            // query with no rows returns an empty list.
            val _result: MutableList<BtoBannerDbEntity> = ArrayList<BtoBannerDbEntity>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: BtoBannerDbEntity
                val _tmpBannerId: String?
                if (_cursor.isNull(_cursorIndexOfBannerId)) {
                    _tmpBannerId = null
                } else {
                    _tmpBannerId = _cursor.getString(_cursorIndexOfBannerId)
                }
                val _tmpUserId: String?
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                }
                val _tmpDisplayDate: LocalDate
                val _tmp: String?
                if (_cursor.isNull(_cursorIndexOfDisplayDate)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfDisplayDate)
                }
                // display_date is required. A NULL there makes !! throw NullPointerException,
                // which aborts the whole list, while the finally block still closes the cursor.
                _tmpDisplayDate = LocalDate.parse(_tmp!!)
                val _tmpDurationSec: Double
                _tmpDurationSec = _cursor.getDouble(_cursorIndexOfDurationSec)
                val _tmpUrl: String?
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
                }
                val _tmpCached: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfCached)
                // Any nonzero value counts as true: 1 gives true and 0 gives false.
                _tmpCached = _tmp_1 != 0
                val _tmpFetchedAt: Instant?
                val _tmp_2: String?
                if (_cursor.isNull(_cursorIndexOfFetchedAt)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfFetchedAt)
                }
                // A NULL fetched_at stays null, because the field is optional, and is never passed
                // to parseInstant.
                if (_tmp_2 == null) {
                    _tmpFetchedAt = null
                } else {
                    _tmpFetchedAt = InstantConverter.parseInstant(_tmp_2)
                }
                val _tmpVersion: Int
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion)
                // id, user_id and url must be non-null in every row. A NULL in any of them makes
                // !! throw and fails the whole call, as with display_date.
                _item =
                    BtoBannerDbEntity(_tmpBannerId!!, _tmpUserId!!, _tmpDisplayDate, _tmpDurationSec, _tmpUrl!!, _tmpCached, _tmpFetchedAt, _tmpVersion)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }
}
