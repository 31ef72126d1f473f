package app.feed.ui

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.ui.compose.ImmutableData
import app.ui.topelements.VideoControlsItemElement
import app.videoview.SystemCard
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.cache.PlaybackSession

/**
 * One pager page with a user's video: the shared player, the author and title at the bottom left
 * and the video's controls (like, comments, vote, share, menu) at the bottom right. [userId] is the
 * viewer: the follow button is not shown on the viewer's own videos. While the feed plays
 * ([isPlaying]) and there is no network ([networkConnectedProvider]), a hint says so.
 */
@Composable
fun UserVideoFeedItemElement(
    frame: UserVideoEntity,
    userId: String,
    modifier: Modifier,
    feedPlayer: PlaybackSession,
    pagerState: PagerState,
    index: Int,
    onSwitchFeed: (Int) -> Unit,
    pauseClick: () -> Unit,
    playClick: () -> Unit,
    shareClick: () -> Unit,
    showMenuClick: () -> Unit,
    showCommentsClick: () -> Unit,
    likeClick: () -> Unit,
    voteClick: () -> Unit,
    blockClick: () -> Unit,
    onLikesLongClick: () -> Unit,
    openProfileClick: () -> Unit,
    subscribeClick: () -> Unit,
    moderationClick: () -> Unit,
    onPlayerAttached: (FrameLayout) -> Unit,
    networkConnectedProvider: () -> Boolean,
    onChallengeClick: () -> Unit,
    isPlaying: Boolean,
) {
    // The card is the player's view of the video (its id, title and bitrates).
    val card = remember(frame) { SystemCard.UserVideoCard(frame) }

    Box(modifier = modifier) {
        VideoPlayerElement(
            feedPlayer = feedPlayer,
            pagerState = pagerState,
            index = index,
            video = card,
            onSwitchFeed = onSwitchFeed,
            pauseClick = pauseClick,
            playClick = playClick,
            onPlayerAttached = onPlayerAttached,
            onPreviewLoaded = {},
            onPlayStarted = {},
            autoPlay = false,
        )

        UpperDimElement()

        if (isPlaying && !networkConnectedProvider()) {
            Text(
                text = stringResource(R.string.feed_user_video_no_connection),
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(ThemedSurface.palette.overlay)
                    .padding(ThemedSurface.spacing.itemSpacing),
                color = ThemedSurface.palette.controlItemText,
                style = ThemedSurface.typography.bodyRegular
            )
        }

        // Bottom bar with a gradient so the text stays readable over the video.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, ThemedSurface.palette.overlay))),
            verticalAlignment = Alignment.Bottom
        ) {
            UserVideoInfo(
                frame = frame,
                showFollow = frame.authorId != userId &&
                    frame.followingAuthorState == UserVideoEntity.FollowingAuthorState.FOLLOWABLE,
                openProfileClick = openProfileClick,
                subscribeClick = subscribeClick,
                onChallengeClick = onChallengeClick,
                modifier = Modifier
                    .weight(1f)
                    .padding(ThemedSurface.spacing.horizontalPadding)
            )
            UserVideoControls(
                frame = frame,
                likeClick = likeClick,
                onLikesLongClick = onLikesLongClick,
                showCommentsClick = showCommentsClick,
                voteClick = voteClick,
                shareClick = shareClick,
                showMenuClick = showMenuClick,
                blockClick = blockClick,
                moderationClick = moderationClick,
                modifier = Modifier.padding(
                    end = ThemedSurface.spacing.horizontalPadding,
                    bottom = ThemedSurface.spacing.sectionSpacing
                )
            )
        }
    }
}

/** Author (opens the profile), follow button, title and the challenge the video is entered in. */
@Composable
private fun UserVideoInfo(
    frame: UserVideoEntity,
    showFollow: Boolean,
    openProfileClick: () -> Unit,
    subscribeClick: () -> Unit,
    onChallengeClick: () -> Unit,
    modifier: Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(ThemedSurface.spacing.itemSpacing)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = frame.author.name,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .clickable(onClick = openProfileClick),
                color = ThemedSurface.palette.controlItemText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = ThemedSurface.typography.bodyBold
            )
            if (showFollow) {
                Text(
                    text = stringResource(R.string.feed_user_video_follow),
                    modifier = Modifier
                        .padding(start = ThemedSurface.spacing.itemSpacing)
                        .clickable(onClick = subscribeClick),
                    color = ThemedSurface.palette.primary,
                    style = ThemedSurface.typography.bodyBold
                )
            }
        }
        frame.title?.takeIf { it.isNotBlank() }?.let { title ->
            Text(
                text = title,
                color = ThemedSurface.palette.controlItemText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = ThemedSurface.typography.bodyRegular
            )
        }
        if (frame.voteInfo?.source is UserVideoEntity.Source.Challenge) {
            Text(
                text = stringResource(R.string.feed_user_video_challenge),
                modifier = Modifier.clickable(onClick = onChallengeClick),
                color = ThemedSurface.palette.link,
                style = ThemedSurface.typography.bodyBold
            )
        }
    }
}

/**
 * The column of video controls. Likes open the list of likers on a long click; comments show only
 * where commenting is allowed, the vote only for videos entered in a vote; a blocked video and one
 * still in moderation get a control that explains it.
 */
@Composable
private fun UserVideoControls(
    frame: UserVideoEntity,
    likeClick: () -> Unit,
    onLikesLongClick: () -> Unit,
    showCommentsClick: () -> Unit,
    voteClick: () -> Unit,
    shareClick: () -> Unit,
    showMenuClick: () -> Unit,
    blockClick: () -> Unit,
    moderationClick: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(ThemedSurface.spacing.sectionSpacing)
    ) {
        // The video as shown is the key of every control's click handling: a changed video (a like
        // taken) starts it afresh, so a tap acts on the video as it is now.
        val key = remember(frame) { ImmutableData<Any>(frame) }
        if (frame.isBlocked) {
            VideoControlsItemElement(key = key, onClick = blockClick, imageRes = R.drawable.feed_menu_block, text = null)
        } else if (frame.isProcessing) {
            VideoControlsItemElement(key = key, onClick = moderationClick, imageRes = R.drawable.feed_user_video_moderation, text = null)
        }
        VideoControlsItemElement(
            key = key,
            onClick = likeClick,
            onLongClick = onLikesLongClick,
            imageRes = if (frame.isLiked) R.drawable.ic_comment_liked_24 else R.drawable.ic_comment_like_24,
            text = frame.likes.count.toString()
        )
        if (frame.canComment) {
            VideoControlsItemElement(key = key, onClick = showCommentsClick, imageRes = R.drawable.feed_user_video_comments, text = frame.commentsCount.toString())
        }
        frame.voteInfo?.let { vote ->
            VideoControlsItemElement(key = key, onClick = voteClick, imageRes = R.drawable.feed_user_video_vote, text = vote.votesCount.toString())
        }
        VideoControlsItemElement(key = key, onClick = shareClick, imageRes = R.drawable.feed_user_video_share, text = frame.shareCount.toString())
        VideoControlsItemElement(key = key, onClick = showMenuClick, imageRes = R.drawable.profile_img_menu, text = null)
    }
}
