package app.swiperefresh

/**
 * Snaps the offset forward by [delta].
 */
internal suspend fun SwipeRefreshState.dispatchScrollDelta(delta: Float) {
    // Adds delta to the live value without animating, applied under the caller's mutex.
    this.offsetAnimatable.snapTo(this.offsetAnimatable.value + delta)
}
