package app.feed.action

import app.mvi.Action

/**
 * An Action holding an Int index; nothing here limits its range.
 */
data class ReloadAfterAuthorization(
    val currentIndex: Int
) : Action
