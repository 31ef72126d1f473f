package app.banner.db

import banner.model.BtoBanner
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class BtoBannerDbEntity(public val id: String,
        public val userId: String, public val displayDate: LocalDate, public val durationSec: Double,
        public val url: String,
        public val cached: Boolean, public val fetchedAt: Instant?, public val version: Int) {
    /**
     * Maps stored values to domain ones: an empty userId becomes null, and durationSec is read as
     * seconds, so 1.5 becomes a 1.5 s Duration. A missing fetchedAt is filled with the current
     * clock time, so two calls on the same row can return different fetchedAt values.
     */
    public fun toDomain(): BtoBanner = BtoBanner(id=id, userId=userId.ifEmpty { null
        }, displayDate=displayDate, duration=durationSec.toDuration(DurationUnit.SECONDS), url=url,
            fetchedAt=fetchedAt?:Clock.System.now(), version=version)
    public override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is BtoBannerDbEntity -> return false
            this.id != other.id -> return false
            this.userId != other.userId -> return false
            this.displayDate != other.displayDate -> return false
            !this.durationSec.equals(other.durationSec) -> return false
            this.url != other.url -> return false
            this.cached != other.cached -> return false
            this.fetchedAt != other.fetchedAt -> return false
            !this.version.equals(other.version) -> return false
        }
        return true
    }
    public override fun hashCode(): Int {
        var result: Int = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + displayDate.hashCode()
        result = 31 * result + durationSec.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + (cached.hashCode())
        // A null fetchedAt contributes 0, which agrees with equals treating two nulls as equal.
        result = 31 * result + ((fetchedAt?.hashCode() ?: 0))
        result = 31 * result + version
        return result
    }
    public override fun toString(): String = buildString {
        append("BtoBannerDbEntity(")
        append("id=${id}, ")
        append("userId=${userId}, ")
        append("displayDate=${displayDate}, ")
        append("durationSec=${durationSec}, ")
        append("url=${url}, ")
        append("cached=${cached}, ")
        append("fetchedAt=${fetchedAt}, ")
        append("version=${version})")
    }
}
