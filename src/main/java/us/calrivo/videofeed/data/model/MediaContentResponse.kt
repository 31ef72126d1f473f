/*
 * Converts serialized feed items into domain media entities. The sealed interface decodes into one
 * of three variants: an unknown item with no data, a system video or a user video, the latter two
 * carrying their payload under the JSON key "object". Each data variant exposes toEntity, which
 * fills missing optional fields with defaults such as empty strings, zero or false. The user-video
 * mapping also takes a second-stage flag that changes the views count, the vote state and the like
 * state.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import media.AudioMeta
import media.Image
import media.VideoInfo
import us.calrivo.entity.MediaEntity
import us.calrivo.entity.ResourceReferenceEntity

@Serializable
sealed interface MediaContentResponse {

    /**
     * Carries no fields and has no toEntity, so callers must handle it separately from the two
     * data variants.
     */
    @Serializable
    object UnknownContentResponse : MediaContentResponse

    @Serializable
    data class SystemMediaResponse(
        @SerialName("object")
        val content: SystemVideoResponse,
    ) : MediaContentResponse {
        /**
         * Null videoId and text become empty strings, and a profile that is neither a company nor
         * a user maps to Profile.Anonymous.
         */
        fun toEntity(): MediaEntity {
            return MediaEntity.SystemVideo(
                id = content.id,
                videoId = content.videoId ?: "",
                button = MediaEntity.SystemVideo.Button(
                    color = content.button.color,
                    text = content.button.text,
                    url = content.button.url
                ),
                text = content.text ?: "",
                videoInfo = VideoInfo(
                    url = content.videoInfo.url,
                    bitrates = content.videoInfo.bitrates.map { it.toEntity() },
                    scroll = content.videoInfo.scroll?.toEntity(),
                    firstFrame = Image(
                        url = content.videoInfo.firstFrame.url,
                        variants = content.videoInfo.firstFrame.variants.map { it.toEntity() }
                    )
                ),
                profile = when (val profile = content.profile) {
                    is MediaProfileCompanyResponse -> MediaEntity.SystemVideo.Profile.Company(
                        name = profile.company.displayName
                    )
                    is MediaProfileUserResponse -> MediaEntity.SystemVideo.Profile.User(
                        userId = profile.user.id,
                        nickname = profile.user.displayName
                    )
                    else -> MediaEntity.SystemVideo.Profile.Anonymous
                },
                // Each value keeps its raw JSON text
                viewsKeys = Json.decodeFromString(JsonElement.serializer(), content.viewsKeysJson).jsonObject.toMap().mapValues {
                    // A string primitive keeps its quotes, so {"a":"x"} yields the value "\"x\""
                    // while {"a":5} yields "5"; if viewsKeysJson is not a JSON object, jsonObject
                    // throws and the whole mapping fails.
                    it.value.toString()
                },
                firebaseKey = content.firebaseKey
            )
        }
    }

    @Serializable
    data class UserMediaResponse(
            @SerialName("object")
            val content: UserVideoResponse
    ) : MediaContentResponse {
        /**
         * isSecondStage selects the views source and the vote and like states. A missing resource
         * type on the parent reference defaults to USER, and mediaUrlsUrl falls back to youtubeId
         * when coverUrl is null.
         */
        fun toEntity(isSecondStage: Boolean): MediaEntity {
            return MediaEntity.UserVideo(
                videoId = content.videoId,
                counters = MediaEntity.UserVideo.Counters(
                    reposts = content.counters.reposts,
                    likes = content.counters.likes,
                    comments = content.counters.comments,
                    views = if (isSecondStage) {
                        // When secondStageViews is null the count is 0, even if counters.views
                        // holds a value.
                        content.secondStageViews ?: 0L
                    } else {
                        content.counters.views
                    }
                ),
                votes = content.votes ?: 0,
                description = content.description ?: "",
                createdAt = content.createdAt,
                author = content.author.toEntity(),
                isCommentsAllowed = content.isCommentsAllowed,
                youtubeId = content.youtubeId,
                mediaUrlsUrl = content.coverUrl ?: content.youtubeId,
                previewUrl = content.previewUrl ?: "",
                mediaUrls = content.mediaUrls?.toEntity(),
                isChallengeWinner = content.isChallengeWinner,
                parent = content.resourceReference?.let { reference ->
                    ResourceReferenceEntity(
                        id = reference.resourceId.toString(),
                        title = reference.resourceTitle,
                        type = (reference.resourceType ?: ApiResourceReference.Type.USER).toEntity(),
                        url = reference.resourceUrl
                    )
                },
                isDeletable = content.isDeletable,
                isDeleted = content.isDeleted,
                isBlocked = content.isBlocked,
                isReportable = content.isReportable ?: false,
                isModerated = content.isModerated,
                url = content.url,
                audioMeta = content.audioMeta?.let { audioMeta ->
                    AudioMeta(
                        id = audioMeta.id,
                        artist = audioMeta.artist,
                        title = audioMeta.title,
                        cover = audioMeta.cover
                    )
                },
                isFollowable = content.author.isFollowable,
                voteState = when {
                        // This branch is checked first, so an own video gets VOTED or VOTABLE even
                        // when isSecondStage is true.
                        content.isOwn -> {
                            if (content.isVoted) {
                                MediaEntity.UserVideo.VoteState.VOTED
                            } else {
                                MediaEntity.UserVideo.VoteState.VOTABLE
                            }
                        }
                        // Reached only for videos that are not the user's own; in the second stage
                        // voting is shown as disabled, keeping the already-voted mark.
                        isSecondStage -> {
                            if (content.isVoted) {
                                MediaEntity.UserVideo.VoteState.VOTED_DISABLED
                            } else {
                                MediaEntity.UserVideo.VoteState.DISABLED
                            }
                        }
                        else -> MediaEntity.UserVideo.VoteState.NONE
                    },
                likeState = when {
                        // Own videos and all second-stage videos get NONE regardless of isLiked;
                        // for example, isOwn=false, isSecondStage=false and isLiked=true gives
                        // LIKED.
                        content.isOwn || isSecondStage -> MediaEntity.UserVideo.LikeState.NONE
                        content.isLiked -> MediaEntity.UserVideo.LikeState.LIKED
                        else -> MediaEntity.UserVideo.LikeState.DO_NOT_LIKED
                    },
                showId = content.showId
            )
        }
    }

}
