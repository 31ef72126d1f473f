/*
 * Animates the like button's tilt: a like swings the rotation out to 30 and back to 0, and an
 * unlike only eases a nonzero rotation back to 0, writing each animation frame into the shared
 * rotation state and clearing needPlayAnimation afterwards.
 */
package app.ui.topelements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Handles the rotation animation effect.
 */
suspend fun LikeRotateEffect(
    liked: Boolean,
    animatable: Animatable<Float, AnimationVector1D>,
    needPlayAnimation: MutableState<Boolean>,
    rotation: MutableFloatState,
) {
    if (liked) {
        animatable.animateTo(30f, tween(easing = LinearEasing)) { rotation.floatValue = value }
        animatable.animateTo(0f, tween(easing = LinearEasing)) { rotation.floatValue = value }
        needPlayAnimation.value = false
    } else {
        // Already at rest, so it returns without clearing needPlayAnimation.
        if (rotation.floatValue == 0f) return
        animatable.animateTo(0f, tween(easing = LinearEasing)) { rotation.floatValue = value }
        needPlayAnimation.value = false
    }
}
