package recommendations

import app.cache4.BitrateEntity
import app.cache4.VideoEntity
import app.config2.AppConfig
import app.image.ImageEntity
import app.repository.api.RepositoryList
import app.videoview.SystemCard
import repository.FeedRepository
import us.calrivo.app.config.domain.entity.ConfigStringValue
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.user.video.domain.model.VideoQuality
import us.calrivo.videofeed.data.model.ApiResourceReference
import us.calrivo.videofeed.data.model.FeedContentResponse
import us.calrivo.videofeed.data.model.LegacyMediaResponse
import video.viewdata.AuthorInfo
import video.viewdata.Likes

/**
 * One page of the video feed for a filter: the recommended feed (ranked by the algorithm the
 * remote config names, FEED_ALGORITHM; empty leaves the choice to the server) or the videos of the
 * followed authors. A null [cursor] asks for the first page; the result carries the next page's
 * token. Feed items of a kind this app does not know are left out.
 */
class GetRecommendationsUseCase(
    private val feedRepository: FeedRepository,
    private val appConfig: AppConfig,
) {

    suspend operator fun invoke(filterType: VideoFeedFilterType, cursor: String?): RepositoryList<SystemCard> =
        when (filterType) {
            VideoFeedFilterType.RECOMMENDED -> {
                val page = feedRepository.getRecommended(
                    FeedRepository.FeedRequest(cursor, appConfig.getString(ConfigStringValue.FEED_ALGORITHM))
                )
                val cards = page.items
                    .filter { it !is FeedContentResponse.UnknownContentResponse }
                    .map { it.toEntity() }
                RepositoryList(cards, cursor, page.cursor, null, null)
            }
            VideoFeedFilterType.FOLLOWING -> {
                val page = feedRepository.getFollowing(FeedRepository.FollowingRequest(cursor))
                val cards = page.media.map { SystemCard.UserVideoCard(it.toUserVideoEntity(page.recommendationId)) }
                RepositoryList(cards, page.pageToken, page.nextPageToken, page.prevPageToken, null)
            }
        }

    // A media of the following feed as a feed video; a missing description becomes empty, missing
    // votes 0, and videos in a vote get no like control.
    private fun LegacyMediaResponse.toUserVideoEntity(recommendationId: String?): UserVideoEntity =
        UserVideoEntity(
            id = mediaId,
            title = mediaDescription ?: "",
            video = VideoEntity(mediaUrl, videoSources(), null, image(previewUrl)),
            likes = Likes(counters.likes.toLong(), isLiked),
            shareCount = counters.reposts.toLong(),
            views = counters.views,
            commentsCount = counters.comments.toLong(),
            thumbUrl = thumbnailUrl ?: previewUrl,
            author = AuthorInfo(
                id = author.userId,
                name = author.userName,
                isVerified = author.isIdentityConfirmed,
                isFollowing = author.subscriptions.isFollowing,
                avatar = image(author.userAvatarUrl ?: ""),
                isFollowable = author.isFollowable,
                isBlockable = author.isBlockable,
            ),
            canComment = allowComments,
            previewGif = image(previewUrl),
            canEdit = isDeletable && !isDeleted,
            isPrivate = false,
            isAgeLimit = false,
            isBlocked = isBlocked == true,
            canHide = isHidable,
            canReport = isReportable,
            isProcessing = moderationStatus == "wait",
            voteInfo = UserVideoEntity.Vote(
                votesCount = votes ?: 0,
                text = null,
                voteState = when {
                    isVotable && isVoted -> UserVideoEntity.VoteState.VOTED
                    isVotable -> UserVideoEntity.VoteState.VOTABLE
                    else -> UserVideoEntity.VoteState.NONE
                },
                isPaid = false,
                source = parentResourceReference
                    ?.takeIf { it.resourceType == ApiResourceReference.Type.CHALLENGE }
                    ?.let { UserVideoEntity.Source.Challenge(it.resourceId) },
            ),
            likeState = when {
                isVotable -> UserVideoEntity.LikeState.NONE
                isLiked -> UserVideoEntity.LikeState.LIKED
                else -> UserVideoEntity.LikeState.DO_NOT_LIKED
            },
            recommendationId = recommendationId,
        )

    // The stream urls from the lowest to the highest quality; absent ones are skipped.
    private fun LegacyMediaResponse.videoSources(): ArrayList<BitrateEntity> {
        val sources = ArrayList<BitrateEntity>()
        mediaUrls?.h264Low?.let { sources.add(BitrateEntity(it, VideoQuality.H264_LOW.minBitRate, VideoQuality.H264_LOW.codec)) }
        mediaUrls?.h264Medium?.let { sources.add(BitrateEntity(it, VideoQuality.H264_MEDIUM.minBitRate, VideoQuality.H264_MEDIUM.codec)) }
        mediaUrls?.h264High?.let { sources.add(BitrateEntity(it, VideoQuality.H264_HIGH.minBitRate, VideoQuality.H264_HIGH.codec)) }
        mediaUrls?.h265High?.let { sources.add(BitrateEntity(it, VideoQuality.H265_HIGH.minBitRate, VideoQuality.H265_HIGH.codec)) }
        return sources
    }

    private fun image(url: String) = ImageEntity("", listOf(ImageEntity.Variant(url, "480", "480")))
}
