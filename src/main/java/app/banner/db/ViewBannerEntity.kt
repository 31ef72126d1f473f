/*
 * Describes one banner view: the user, why the view ended, when the banner was fetched and shown,
 * and a Long durationViewMs. Equality, hashing and toString cover all six fields, each written out
 * by hand, so two views are equal only when all six match.
 */
package app.banner.db

import kotlinx.datetime.Instant
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity

class ViewBannerEntity(public val id: String, public val userId: String,
        public val viewEndReason: ViewBannerFinishedReasonEntity, public val fetchedAt: Instant?,
        public val showedAt: Instant?, public val durationViewMs: Long) {
    public override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is ViewBannerEntity -> return false
            this.id != other.id -> return false
            this.userId != other.userId -> return false
            // Reasons are compared with their own equals, so this result follows however
            // ViewBannerFinishedReasonEntity defines equality.
            this.viewEndReason != other.viewEndReason -> return false
            this.fetchedAt != other.fetchedAt -> return false
            this.showedAt != other.showedAt -> return false
            this.durationViewMs != other.durationViewMs -> return false
        }
        return true
    }
    public override fun hashCode(): Int {
        var result: Int = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + viewEndReason.hashCode()
        // Each absent Instant adds 0, so null fetchedAt and showedAt hash the same way equals
        // treats them.
        result = 31 * result + ((fetchedAt?.hashCode() ?: 0))
        result = 31 * result + ((showedAt?.hashCode() ?: 0))
        result = 31 * result + durationViewMs.hashCode()
        return result
    }
    public override fun toString(): String = buildString {
        append("ViewBtoBannerDbEntity(")
        append("id=${id}, ")
        append("userId=${userId}, ")
        append("viewEndReason=${viewEndReason}, ")
        append("fetchedAt=${fetchedAt}, ")
        append("showedAt=${showedAt}, ")
        append("durationViewMs=${durationViewMs})")
    }
}
