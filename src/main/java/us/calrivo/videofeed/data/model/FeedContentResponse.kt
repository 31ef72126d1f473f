/*
 * Turns decoded feed items into display cards. One of six wrappers, or an unknown fallback, each
 * wraps a response body and builds a SystemCard from it in toEntity. The wrappers keep no state,
 * and each conversion reads only its own content. Calling toEntity on the unknown fallback throws,
 * so a mapping pass over the whole feed has to drop those items first, or the exception escapes.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import serializers.FeedContentSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import us.calrivo.user.video.domain.model.UserVideoEntity
import app.videoview.SystemCard
import video.viewdata.AuthorInfo
import video.viewdata.Likes

/**
 * Every feed item decodes its payload from the "object" key and maps to a SystemCard through
 * toEntity. Items arrive as {"type": "user-video-v2", "object": {...}}; FeedContentSerializer
 * picks the subtype by type.
 */
@Serializable(with = FeedContentSerializer::class)
sealed interface FeedContentResponse {

    /**
     * Each wrapper builds a new card on every call. Only UnknownContentResponse refuses and throws
     * IllegalStateException.
     */
    fun toEntity(): SystemCard

    /**
     * Copies the six display fields one for one with no defaults, so null values in the response
     * reach the card unchanged.
     */
    @Serializable
    data class SystemCommon(
        @SerialName("object")
        val content: SystemCommonResponse
    ) : FeedContentResponse {
        override fun toEntity(): SystemCard {
            return SystemCard.CommonCard(
                title = content.title,
                text = content.text,
                textBottom = content.textBottom,
                imageUrl = content.imageUrl,
                buttonText = content.buttonText,
                buttonUrl = content.buttonUrl
            )
        }
    }

    @Serializable
    data class SystemChooseRegion(
        @SerialName("object")
        val content: SystemChooseRegionResponse
    ) : FeedContentResponse {
        override fun toEntity(): SystemCard {
            // Each region is converted by its own toEntity in list order. An empty regions list
            // gives a card with no regions rather than an error.
            val regions = content.regions.map { it.toEntity() }
            return SystemCard.ChooseRegionCard(regions)
        }
    }

    @Serializable
    data class SystemMarketingAgreement(
        @SerialName("object")
        val content: SystemMarketingAgreementResponse
    ) : FeedContentResponse {
        override fun toEntity(): SystemCard {
            return SystemCard.MarketingAgreementCard(
                title = content.title,
                description = content.description,
                agreementText = content.agreementText,
                imageUrl = content.imageUrl,
                buttonText = content.buttonText
            )
        }
    }

    @Serializable
    data class SystemRating(
        @SerialName("object")
        val content: SystemRatingResponse
    ) : FeedContentResponse {
        override fun toEntity(): SystemCard {
            // The first two arguments are fixed literals, so every rating card gets the same 0 and
            // "system-rating-rate" whatever the payload holds. A null id becomes an empty
            // contentId. Unknown actions are filtered out before mapping, so three actions with
            // one Unknown give a card with two.
            return SystemCard.RatingRateCard(
                0,
                "system-rating-rate",
                contentId = content.id.orEmpty(),
                title = content.title,
                text = content.text,
                actions = content.actions
                    .filterNot { it is SystemRatingResponse.Action.Unknown }
                    .map(SystemRatingResponse.Action::toEntity)
            )
        }
    }

    @Serializable
    data class SystemVideo(
        @SerialName("object")
        val content: SystemVideoResponse
    ) : FeedContentResponse {
        /**
         * Null text and ageRestriction become empty strings, and a missing button stays null. A
         * company profile keeps only its display name and a user profile keeps id and name. Any
         * other profile value, including null, maps to NoProfile. firebaseKey must hold a JSON
         * object, or decoding throws. String values keep their quotes, so {"a":"x","b":1} becomes
         * a mapped to "\"x\"" and b mapped to "1".
         */
        override fun toEntity(): SystemCard {
            return SystemCard.VideoCard(
                id = content.id,
                text = content.text.orEmpty(),
                ageRestriction = content.ageRestriction.orEmpty(),
                button = content.button?.let {
                    // The delay is passed through as given, with no default or range check here.
                    SystemCard.VideoCard.ButtonInfo(
                        color = it.color,
                        url = it.url,
                        text = it.text,
                        delay = it.delay
                    )
                },
                video = content.video.toEntity(),
                profile = when (val profile = content.profile) {
                    is MediaProfileCompanyResponse -> SystemCard.VideoCard.ProfileInfo.CompanyProfile(
                        name = profile.company.displayName
                    )

                    is MediaProfileUserResponse -> SystemCard.VideoCard.ProfileInfo.UserProfile(
                        id = profile.user.id,
                        name = profile.user.displayName
                    )

                    else -> SystemCard.VideoCard.ProfileInfo.NoProfile
                },
                // Each value of the JSON object is kept as its raw JSON text
                firebaseKey = Json.decodeFromString<JsonElement>(content.firebaseKey)
                    .jsonObject
                    .toMap()
                    .mapValues { (_, value) -> value.toString() },
                viewsKey = content.viewsKey
            )
        }
    }

    @Serializable
    data class UserVideo(
        @SerialName("object")
        val content: UserVideoResponse
    ) : FeedContentResponse {
        override fun toEntity(): SystemCard {
            // Legacy data is optional. When it is absent the title is null and isProcessing is
            // false.
            val legacyContent: UserVideoResponse.UserVideoLegacyResponse? = content.legacy
            val actions: VideoActionsResponse = content.actions
            val frame: UserVideoResponse.FrameResponse? = content.frame
            val authorAvatar = content.author.avatar
            val authorLikes = content.like
            // Read once here and reused both for Likes and for choosing likeState below.
            val isLiked = authorLikes.isLiked

            // canEdit is taken from the delete permission. isProcessing is true only when the
            // legacy status equals "wait" exactly.
            return SystemCard.UserVideoCard(
                video = UserVideoEntity(
                    id = content.id,
                    title = legacyContent?.title,
                    video = content.info.toEntity(),
                    likes = Likes(authorLikes.count, authorLikes.isLiked),
                    shareCount = content.downloads.count,
                    views = content.views.count,
                    commentsCount = content.comments.count,
                    thumbUrl = content.file.thumbnail.url,
                    author = AuthorInfo(
                        id = content.author.id,
                        name = content.author.name,
                        isVerified = content.author.isVerified,
                        isFollowing = content.author.isFollowing,
                        avatar = authorAvatar.toEntity(),
                        isFollowable = content.author.isFollowable,
                        isBlockable = content.author.isBlockable
                    ),
                    canComment = actions.comment,
                    previewGif = content.thumbnail.toEntity(),
                    canEdit = actions.delete,
                    isPrivate = content.flags.isPrivate,
                    isAgeLimit = content.flags.isAgeLimit,
                    isBlocked = content.flags.isBlocked,
                    canHide = actions.hide,
                    canReport = actions.report,
                    isProcessing = legacyContent?.status == "wait",
                    voteInfo = frame?.let {
                        // A vote block exists only when a frame is present. A null count becomes
                        // 0, and isPaid mirrors the frame's hidden flag.
                        UserVideoEntity.Vote(
                            votesCount = it.count ?: 0,
                            text = it.text,
                            voteState = when {
                                // Both flags are required, so a frame marked voted but inactive
                                // yields NONE rather than VOTED.
                                it.isActive && it.isVoted -> UserVideoEntity.VoteState.VOTED
                                it.isActive -> UserVideoEntity.VoteState.VOTABLE
                                else -> UserVideoEntity.VoteState.NONE
                            },
                            isPaid = it.isHidden,
                            source = it.source?.toSource()
                        )
                    },
                    likeState = when {
                        // An active frame hides the like state even if the viewer liked the video.
                        // With no frame or an inactive one, isLiked true gives LIKED and false
                        // gives DO_NOT_LIKED.
                        frame?.isActive == true -> UserVideoEntity.LikeState.NONE
                        isLiked -> UserVideoEntity.LikeState.LIKED
                        else -> UserVideoEntity.LikeState.DO_NOT_LIKED
                    }
                ),
                false
            )
        }
    }

    @Serializable
    data object UnknownContentResponse : FeedContentResponse {
        /**
         * No card exists for an unrecognised type, so the conversion fails loudly instead of
         * returning a placeholder.
         */
        override fun toEntity(): SystemCard {
            throw IllegalStateException("Can't map this feed item to domain")
        }
    }
}
