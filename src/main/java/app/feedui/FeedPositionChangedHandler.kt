package app.feedui

import app.feed.action.ScreenAction

/**
 * The raw position is reported first, then playback is requested (Play) for the new position.
 */
fun FeedPositionChangedHandler(
    onFeedPositionChanged: (Int) -> Unit,
    sendExternal: (ScreenAction) -> Unit
): (Int) -> Unit = { position ->
    onFeedPositionChanged(position)
    sendExternal(ScreenAction.Play)
}
