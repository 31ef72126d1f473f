package app.feedui

import app.feed.action.ScreenAction

/**
 * The raw position is reported first, then the FeedPositionChanged notification is sent.
 */
fun FeedPositionChangedHandler(
    onFeedPositionChanged: (Int) -> Unit,
    sendExternal: (ScreenAction) -> Unit
): (Int) -> Unit = { position ->
    onFeedPositionChanged(position)
    sendExternal(ScreenAction.FeedPositionChanged)
}
