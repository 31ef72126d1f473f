/*
 * Models feed items as a sealed base with two variants. One pairs text, a button, a profile and
 * string-keyed maps with video info. The other holds counters, moderation flags, per-item vote and
 * like states and optional stream URLs.
 */
package us.calrivo.entity

import media.AudioMeta
import media.Author
import media.VideoInfo

/**
 * Base for feed items, sealed so a when over it is exhaustive; subclasses override id so the value
 * passed to this constructor and the one read through the property are the same.
 */
sealed class MediaEntity(open val id: String) {

    /**
     * The id override keeps the base property and this field the same value.
     */
    data class SystemVideo(
        override val id: String,
        val text: String,
        val ageRestriction: String,
        val button: Button,
        val videoInfo: VideoInfo,
        val profile: Profile,
        val firebaseKey: Map<String, String>,
        val viewsKey: String
    ) : MediaEntity(id) {

        data class Button(val color: String, val url: String, val text: String)

        /**
         * Sealed so a when over it must cover all three cases; only User carries an id.
         */
        sealed class Profile {
            data class User(val id: String, val displayName: String) : Profile()
            data class Company(val displayName: String) : Profile()
            object Anonymous : Profile()
        }
    }

    /**
     * Only mediaUrls, isChallengeWinner, parent, audioMeta and showId may be null; every other
     * field is always present.
     */
    data class UserVideo(
        override val id: String,
        val counters: Counters,
        val votes: Int,
        val description: String,
        val createdAt: Long,
        val author: Author,
        val isCommentsAllowed: Boolean,
        val previewUrl: String,
        val thumbnailUrl: String,
        val url: String,
        val mediaUrls: MediaUrls?,
        val isChallengeWinner: Boolean?,
        val parent: ResourceReferenceEntity?,
        val isDeletable: Boolean,
        val isDeleted: Boolean,
        val isHidable: Boolean,
        val isBlocked: Boolean,
        val isReportable: Boolean,
        val moderationStatus: String,
        val audioMeta: AudioMeta?,
        val isFollowable: Boolean,
        val voteState: VoteState,
        val likeState: LikeState,
        val showId: String?
    ) : MediaEntity(id) {

        enum class VoteState { VOTABLE, VOTED, DISABLED, VOTED_DISABLED, NONE }
        enum class LikeState { LIKED, DO_NOT_LIKED, NONE }

        /**
         * views is a Long while reposts, likes and comments are Ints.
         */
        data class Counters(val reposts: Int, val likes: Int, val comments: Int, val views: Long)

        /**
         * Each encoding URL is nullable on its own, so any mix of them may be missing.
         */
        data class MediaUrls(
            val h265High: String?,
            val h264Low: String?,
            val h264Medium: String?,
            val h264High: String?,
        )
    }
}
