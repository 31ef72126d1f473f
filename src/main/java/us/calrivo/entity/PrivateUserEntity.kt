/*
 * Holds one user's profile as a value: identity, display text, activity counters, optional follow
 * state, a confirmation flag, gender and an optional birth date. Equality, hashing and the text
 * form are written by hand over all ten constructor properties, so two instances with the same
 * field values compare equal and hash alike. Counters and Subscriptions are data classes, so the
 * nested comparison is structural too.
 */
package us.calrivo.entity

class PrivateUserEntity(
        val id: String,
        val userName: String,
        val personName: String?,
        val bio: String?,
        val avatarUrl: String?,
        val counters: Counters,
        val subscriptions: Subscriptions?,
        val isIdentityConfirmed: Boolean,
        val gender: Gender,
        val dateOfBirth: Long?,
) {

    enum class Gender {
        UNSELECTED,
        MALE,
        FEMALE,
        OTHER
    }

    data class Counters(
            val videos: Long,
            val followers: Long,
            val following: Long,
            val likes: Long
    )

    /**
     * isFollowing is nullable, so a Subscriptions holding null is not equal to one holding false.
     */
    data class Subscriptions(
            val isFollowing: Boolean?
    )

    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateUserEntity) return false

        if (id != other.id) return false
        if (userName != other.userName) return false
        if (personName != other.personName) return false
        if (bio != other.bio) return false
        if (avatarUrl != other.avatarUrl) return false
        if (counters != other.counters) return false
        if (subscriptions != other.subscriptions) return false
        if (isIdentityConfirmed != other.isIdentityConfirmed) return false
        if (gender != other.gender) return false
        if (dateOfBirth != other.dateOfBirth) return false

        return true
    }

    /**
     * Folds each property into the result with multiplier 31, with null adding 0 and the Boolean
     * adding 1 or 0, so objects equal under equals always get the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + (personName?.hashCode() ?: 0)
        result = 31 * result + (bio?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + counters.hashCode()
        result = 31 * result + (subscriptions?.hashCode() ?: 0)
        result = 31 * result + (if (isIdentityConfirmed) 1 else 0)
        result = 31 * result + gender.hashCode()
        result = 31 * result + (dateOfBirth?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrivateUserEntity(id=$id, userName=$userName, personName=$personName, bio=$bio, avatarUrl=$avatarUrl, counters=$counters, subscriptions=$subscriptions, isIdentityConfirmed=$isIdentityConfirmed, gender=$gender, dateOfBirth=$dateOfBirth)"
    }
}
