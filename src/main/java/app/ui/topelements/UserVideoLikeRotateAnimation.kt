/*
 * Draws a user video's like button: the frame's like state picks the icon and count, a click
 * toggles it through LikeClickAction, and LikeRotateEffect tilts the button by writing a
 * remembered rotation that Modifier.rotate reads.
 */
package app.ui.topelements

import us.calrivo.R

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import app.ui.compose.ImmutableData
import us.calrivo.user.video.domain.model.UserVideoEntity

@Composable
fun UserVideoLikeRotateAnimation(
    frame: UserVideoEntity,
    likeClick: (Boolean) -> Unit,
    onLikesLongClick: () -> Unit,
) {
    val initialRotation = 0f
    val rotation = remember { mutableFloatStateOf(initialRotation) }
    val animatable = remember { Animatable(rotation.floatValue) }

    val liked = frame.likeState == UserVideoEntity.LikeState.LIKED

    val needPlayAnimation = remember { mutableStateOf(false) }

    // The effect runs only while the flag is set, and it is keyed on liked. When the frame's state
    // flips, for example from false to true after a click, any running animation is cancelled and
    // restarted for the new state.
    if (needPlayAnimation.value) {
        LaunchedEffect(liked) {
            LikeRotateEffect(liked, animatable, needPlayAnimation, rotation)
        }
    }

    // Rebuilt when liked or likeClick change, so a click always toggles from the current state.
    val onClick = remember(liked, likeClick) { LikeClickAction(liked, needPlayAnimation, likeClick) }

    // A liked frame shows the filled icon and an unliked frame shows the outline one.
    val imageRes = if (liked) R.drawable.baseline_thumb_up_off_alt_24 else R.drawable.outline_thumb_up_off_alt_24

    VideoControlsItem(
        modifier = Modifier.rotate(rotation.floatValue),
        key = ImmutableData(frame),
        onClick = onClick,
        onLongClick = onLikesLongClick,
        imageRes = imageRes,
        text = frame.likes.count.toString()
    )
}
