package app.ui.topelements

import androidx.compose.runtime.MutableState

/**
 * Combines the animation trigger with the external click handler.
 */
class LikeClickAction(
    val liked: Boolean,
    val needPlayAnimation: MutableState<Boolean>,
    val likeClick: (Boolean) -> Unit
) : () -> Unit {
    /**
     * Only a like (not an unlike) arms the animation; the handler always receives the toggled
     * value.
     */
    override fun invoke() {
        if (!liked) {
            needPlayAnimation.value = true
        }
        likeClick(!liked)
    }
}
