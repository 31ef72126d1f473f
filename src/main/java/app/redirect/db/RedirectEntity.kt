package app.redirect.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.datetime.Instant
import us.calrivo.redirect.domain.model.RedirectEventSource
import us.calrivo.redirect.domain.model.RedirectItemType

/**
 * A redirect click kept until it has been sent; a user's clicks are stored under its id, or "" for
 * a guest.
 */
@Entity(tableName = "redirect", primaryKeys = ["id", "user_id"])
data class RedirectEntity(
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "link") val link: String,
    @ColumnInfo(name = "item_type") val itemType: RedirectItemType,
    @ColumnInfo(name = "view_source") val viewSource: RedirectEventSource,
    @ColumnInfo(name = "view_started_at") val viewStartedAt: Instant,
    @ColumnInfo(name = "clicked_at") val clickedAt: Instant,
)
