/*
 * Turns MediaEntity records from the data layer into immutable feed items for the UI, with one
 * subtype for each entity kind. Media.fromEntity picks the subtype, and that subtype's secondary
 * constructor copies the entity's fields and derives display flags, menu actions and enum states
 * from them. Both subtypes pass a media url and a thumbnail url up to Media, which passes the id
 * on to FeedItem. UserVideo also produces updated copies when a like or vote is tapped, through
 * toggleLike and toggleVote, and leaves the original instance unchanged.
 */
package us.calrivo.ui.entity.media

import media.VideoInfo
import donate.DonateAmount
import media.AudioMeta
import feed.FeedItem
import us.calrivo.entity.MediaEntity
import us.calrivo.entity.ResourceReferenceEntity

/**
 *   Media item derived from [MediaEntity] with the
 *   media url and thumbnail url
 *   kept and some additional fields computed, such as:
 *   - [UserVideo.userHandle] is [UserVideo.userLogin] with `@` prepended to it
 *   - [UserVideo.followingAuthorState] that returns following author state:
 *     [UserVideo.FollowingAuthorState.FOLLOWED] when
 *     - the video is followable &&
 *     - the author is followed
 *     or [UserVideo.FollowingAuthorState.FOLLOWABLE] when
 *     - the video is followable &&
 *     - the author is not followed
 *     or [UserVideo.FollowingAuthorState.NOT_FOLLOWABLE] otherwise
 *   - [UserVideo.isContentVisible] that is true when:
 *     - the media is not deleted
 *   - [UserVideo.isDeletedMediaErrorVisible] that is true when:
 *     - the media is deleted
 *   - [SystemVideo.profileName] - company/user display name, null for an anonymous profile
 */
sealed class Media(
    id: String,
    open val mediaUrl: String,
    open val thumbnailUrl: String
) : FeedItem(id) {

    /**
     * Menu actions an item may offer. Each subtype stores the allowed ones in a set, so the same
     * action cannot appear twice.
     */
    enum class Action {
        HIDE,
        DELETE,
        REPORT,
        LIKED_USERS,
        BLOCK
    }

    /**
     * The superclass arguments call first() on the video's bitrate streams, so an entity with no
     * stream throws NoSuchElementException when built; the thumbnail is the video's first frame.
     */
    data class SystemVideo(
        override val id: String,
        val videoInfo: VideoInfo,
        val text: String,
        val ageRestriction: String,
        val button: MediaEntity.SystemVideo.Button,
        val profile: MediaEntity.SystemVideo.Profile,
        val firebaseKey: Map<String, String>,
        val viewsKey: String,
        val actions: Set<Action>
    ) : Media(id, videoInfo.bitrates.first().url, videoInfo.firstFrame.url) {

        /**
         * A system video always gets REPORT as its only action, whatever the entity holds.
         */
        constructor(
            mediaEntity: MediaEntity.SystemVideo
        ) : this(
            id = mediaEntity.id,
            videoInfo = mediaEntity.videoInfo,
            text = mediaEntity.text,
            ageRestriction = mediaEntity.ageRestriction,
            button = mediaEntity.button,
            profile = mediaEntity.profile,
            firebaseKey = mediaEntity.firebaseKey,
            viewsKey = mediaEntity.viewsKey,
            actions = linkedSetOf(Action.REPORT)
        )

        // Both video kinds share the same item type.
        override val viewType: Int
            get() = 2

        /**
         * Computed once at construction from the profile variant. Because it is declared in the
         * class body, it is not part of the data class equals, hashCode or copy parameters.
         */
        val profileName: String? = when (profile) {
            is MediaEntity.SystemVideo.Profile.Company -> profile.displayName
            is MediaEntity.SystemVideo.Profile.User -> profile.displayName
            MediaEntity.SystemVideo.Profile.Anonymous -> null
        }
    }

    /**
     * Holds every value a user video row shows. Counters and like and vote states are kept here so
     * the toggle methods can update them locally, without the entity.
     */
    data class UserVideo(
        override val id: String,
        val repostCount: Int,
        val userId: String,
        val isCommentsAllowed: Boolean,
        val userLogin: String,
        val description: String,
        val likesCount: Int,
        val votesCount: Int,
        val commentCount: Int,
        val viewCount: Long,
        val avatarUrl: String,
        val isAuthorIdentityConfirmed: Boolean,
        override val mediaUrl: String,
        val mediaUrls: MediaUrls?,
        val previewUrl: String,
        override val thumbnailUrl: String,
        val likeState: LikeState,
        val parentResource: ParentResource,
        val isDeleted: Boolean,
        val isContentVisible: Boolean,
        val isDeletedMediaErrorVisible: Boolean,
        val createdAt: Long,
        val isBlocked: Boolean,
        val actions: Set<Action>,
        val isOnModeration: Boolean,
        val followingAuthorState: FollowingAuthorState,
        val isChallengeWinner: Boolean,
        val voteState: VoteState,
        val audioMeta: AudioMeta?,
        val showId: String?,
        val isDescriptionVisible: Boolean,
        val donateAmounts: List<DonateAmount>
    ) : Media(id, mediaUrl, thumbnailUrl) {

        /**
         * Moves the entity's nested author and counters values into top-level fields and turns its
         * permission flags into the actions set and followingAuthorState. A few fields are
         * normalised on the way. A null avatar url becomes an empty string. isOnModeration is true
         * only for the exact moderation status "wait". isChallengeWinner is false unless the
         * entity value equals true. donateAmounts always starts empty.
         */
        constructor(
            mediaEntity: MediaEntity.UserVideo
        ) : this(
            id = mediaEntity.id,
            repostCount = mediaEntity.counters.reposts,
            userId = mediaEntity.author.id,
            isCommentsAllowed = mediaEntity.isCommentsAllowed,
            userLogin = mediaEntity.author.login,
            description = mediaEntity.description,
            likesCount = mediaEntity.counters.likes,
            votesCount = mediaEntity.votes,
            commentCount = mediaEntity.counters.comments,
            viewCount = mediaEntity.counters.views,
            avatarUrl = mediaEntity.author.avatarUrl.orEmpty(),
            isAuthorIdentityConfirmed = mediaEntity.author.isIdentityConfirmed,
            mediaUrl = mediaEntity.url,
            mediaUrls = mediaEntity.mediaUrls?.let(::MediaUrls),
            previewUrl = mediaEntity.previewUrl,
            thumbnailUrl = mediaEntity.thumbnailUrl,
            likeState = LikeState.fromEntity(mediaEntity.likeState),
            parentResource = ParentResource.ParentResourceFactory.fromEntity(mediaEntity.parent),
            isDeleted = mediaEntity.isDeleted,
            isContentVisible = !mediaEntity.isDeleted,
            isDeletedMediaErrorVisible = mediaEntity.isDeleted,
            createdAt = mediaEntity.createdAt,
            isBlocked = mediaEntity.isBlocked,
            actions = mutableSetOf<Action>().apply {
                // mutableSetOf keeps insertion order. An entity with every flag set therefore
                // yields HIDE, REPORT, BLOCK, DELETE, LIKED_USERS in that order. With no flag set,
                // only the unconditional LIKED_USERS remains.
                if (mediaEntity.isHidable) {
                    add(Action.HIDE)
                }
                if (mediaEntity.isReportable) {
                    add(Action.REPORT)
                }
                if (mediaEntity.author.isBlockable) {
                    add(Action.BLOCK)
                }
                if (mediaEntity.isDeletable) {
                    add(Action.DELETE)
                }
                add(Action.LIKED_USERS)
            },
            isOnModeration = mediaEntity.moderationStatus == "wait",
            followingAuthorState = if (mediaEntity.isFollowable) {
                // Whether the author is followed only matters when the video is followable. A
                // followed author on a non-followable video gives NOT_FOLLOWABLE.
                if (mediaEntity.author.isFollowed) {
                    FollowingAuthorState.FOLLOWED
                } else {
                    FollowingAuthorState.FOLLOWABLE
                }
            } else {
                FollowingAuthorState.NOT_FOLLOWABLE
            },
            isChallengeWinner = mediaEntity.isChallengeWinner == true,
            voteState = VoteState.fromEntity(mediaEntity.voteState),
            audioMeta = mediaEntity.audioMeta,
            showId = mediaEntity.showId,
            isDescriptionVisible =
            mediaEntity.description.isNotEmpty() ||
                    ParentResource.ParentResourceFactory.fromEntity(mediaEntity.parent) != ParentResource.NoParentResource,
            donateAmounts = emptyList()
        )

        // Both video kinds share the same item type.
        override val viewType: Int
            get() = 2

        /**
         * Maps the entity's like states one to one. NONE marks a video on which toggleLike changes
         * nothing.
         */
        enum class LikeState {
            LIKED,
            DO_NOT_LIKED,
            NONE;

            companion object {
                /**
                 * The when has no else branch, so a new constant in the entity enum stops
                 * compilation until it is mapped here.
                 */
                fun fromEntity(likeState: MediaEntity.UserVideo.LikeState): LikeState =
                    when (likeState) {
                        MediaEntity.UserVideo.LikeState.LIKED -> LIKED
                        MediaEntity.UserVideo.LikeState.DO_NOT_LIKED -> DO_NOT_LIKED
                        MediaEntity.UserVideo.LikeState.NONE -> NONE
                    }
            }
        }

        /**
         * Only VOTABLE and VOTED change under toggleVote. DISABLED, VOTED_DISABLED and NONE stay
         * as they are.
         */
        enum class VoteState {
            VOTABLE,
            VOTED,
            DISABLED,
            VOTED_DISABLED,
            NONE;

            companion object {
                /**
                 * The when has no else branch, so every entity vote state must have a counterpart
                 * here.
                 */
                fun fromEntity(voteState: MediaEntity.UserVideo.VoteState): VoteState =
                    when (voteState) {
                        MediaEntity.UserVideo.VoteState.VOTABLE -> VOTABLE
                        MediaEntity.UserVideo.VoteState.VOTED -> VOTED
                        MediaEntity.UserVideo.VoteState.DISABLED -> DISABLED
                        MediaEntity.UserVideo.VoteState.VOTED_DISABLED -> VOTED_DISABLED
                        MediaEntity.UserVideo.VoteState.NONE -> NONE
                    }
            }
        }

        /**
         * The entity constructor never produces IN_PROGRESS. It can only be set through the
         * primary constructor or copy.
         */
        enum class FollowingAuthorState {
            FOLLOWABLE,
            NOT_FOLLOWABLE,
            IN_PROGRESS,
            FOLLOWED
        }

        val userHandle = "@$userLogin"

        /**
         * Only a challenge parent carries data. Every other kind of reference becomes
         * NoParentResource.
         */
        sealed class ParentResource {

            object NoParentResource : ParentResource()

            data class Challenge(val id: String, val name: String) : ParentResource()

            object ParentResourceFactory {

                /**
                 * A null reference, a USER reference and a FUNDING reference all give
                 * NoParentResource. A CHALLENGE reference keeps its id and uses its title as the
                 * name. The entity constructor calls this twice: once for parentResource and once
                 * for isDescriptionVisible. isDescriptionVisible is true when the description is
                 * non-empty or the parent is a challenge.
                 */
                fun fromEntity(entity: ResourceReferenceEntity?): ParentResource =
                    if (entity == null) {
                        ParentResource.NoParentResource
                    } else {
                        when (entity.type) {
                            ResourceReferenceEntity.Type.CHALLENGE -> ParentResource.Challenge(
                                id = entity.id,
                                name = entity.title
                            )
                            ResourceReferenceEntity.Type.USER -> ParentResource.NoParentResource
                            ResourceReferenceEntity.Type.FUNDING -> ParentResource.NoParentResource
                        }
                    }
            }
        }

        /**
         * Returns a new instance and leaves this one unchanged. Example: likesCount 10 with LIKED
         * becomes 9 with DO_NOT_LIKED, and the next call gives 10 with LIKED again. With NONE,
         * both the count and the state stay the same.
         */
        fun toggleLike() = copy(
            likesCount = likesCount + when (likeState) {
                LikeState.LIKED -> -1
                LikeState.DO_NOT_LIKED -> 1
                LikeState.NONE -> 0
            },
            likeState = when (likeState) {
                LikeState.LIKED -> LikeState.DO_NOT_LIKED
                LikeState.DO_NOT_LIKED -> LikeState.LIKED
                LikeState.NONE -> LikeState.NONE
            }
        )

        /**
         * Example: votesCount 4 with VOTABLE becomes 5 with VOTED, and calling it again gives 4
         * with VOTABLE. In any other state the copy equals the original.
         */
        fun toggleVote() = copy(
            votesCount = votesCount + when (voteState) {
                VoteState.VOTABLE -> +1
                VoteState.VOTED -> -1
                VoteState.DISABLED -> 0
                VoteState.VOTED_DISABLED -> 0
                VoteState.NONE -> 0
            },
            voteState = when (voteState) {
                VoteState.VOTABLE -> VoteState.VOTED
                VoteState.VOTED -> VoteState.VOTABLE
                VoteState.DISABLED -> voteState
                VoteState.VOTED_DISABLED -> voteState
                VoteState.NONE -> voteState
            }
        )

        /**
         * Four optional stream urls copied field by field from the entity's MediaUrls. Any of them
         * may be null.
         */
        data class MediaUrls(
            private val h265High: String?,
            private val h264Low: String?,
            private val h264Medium: String?,
            private val h264High: String?
        ) {

            constructor(mediaUrls: MediaEntity.UserVideo.MediaUrls) : this(
                h265High = mediaUrls.h265High,
                h264Low = mediaUrls.h264Low,
                h264Medium = mediaUrls.h264Medium,
                h264High = mediaUrls.h264High
            )
        }
    }

    /**
     * The when covers both entity kinds without an else branch, so each MediaEntity maps to
     * exactly one Media subtype through that subtype's entity constructor.
     */
    companion object {
        fun fromEntity(entity: MediaEntity): Media =
            when (entity) {
                is MediaEntity.SystemVideo -> SystemVideo(entity)
                is MediaEntity.UserVideo -> UserVideo(entity)
            }
    }
}
