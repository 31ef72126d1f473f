/*
 * Animates the indicator offset back to zero, suspending until that animation finishes.
 */
package app.swiperefresh

internal suspend fun SwipeRefreshState.animateOffsetTo() {
    offsetAnimatable.animateTo(0f)
}
