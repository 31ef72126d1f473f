/*
 * Records which banner a user last viewed and when, as a value type with hand-written equality
 * over userId, bannerId and lastViewedAt.
 */
package app.banner.db

import kotlinx.datetime.Instant

class LastViewedBannerEntity(public val userId: String, public val bannerId: String,
        public val lastViewedAt: Instant) {
    public override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is LastViewedBannerEntity -> return false
            this.userId != other.userId -> return false
            this.bannerId != other.bannerId -> return false
            this.lastViewedAt != other.lastViewedAt -> return false
        }
        return true
    }
    /**
     * Folds the three fields with multiplier 31, in the same order equals checks them, so equal
     * records always share a hash code.
     */
    public override fun hashCode(): Int {
        var result: Int = userId.hashCode()
        result = 31 * result + bannerId.hashCode()
        result = 31 * result + lastViewedAt.hashCode()
        return result
    }
    public override fun toString(): String =
            "LastViewedBtoBannerDbEntity(userId=${userId}, bannerId=${bannerId}, lastViewedAt=${lastViewedAt})"
}
