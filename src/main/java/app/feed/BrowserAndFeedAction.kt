/*
 * Builds click handlers for feed screens. One opens Chrome or falls back to its store page, and
 * one turns a chosen filter into a SwitchFilter store action.
 */
package app.feed

import app.feed.action.SwitchFilter
import appstore.AppStoreLauncher
import browser.WebBrowser
import app.session.AppStoreEntity
import runtime.State
import app.store.StoreLambda
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * The link text passed to the handler is ignored.
 */
fun BrowserAndFeedAction(
    feedDependencies: FeedDependencies,
    webBrowser: WebBrowser,
    appStoreEntity: AppStoreEntity
): (String) -> Unit {
    return { _ ->
        feedDependencies.apply {
            // This returns null when Chrome is not installed or has no launchable activity.
            val intent = context.packageManager.getLaunchIntentForPackage("com.android.chrome")
            if (intent != null) {
                context.startActivity(intent)
            } else {
                AppStoreLauncher.launch(context, appStoreEntity, "com.android.chrome", webBrowser)
            }
        }
    }
}

fun SwitchFilterAction(
    sendAction: StoreLambda,
    state: VideosFeedState,
    firstVisibleIndex: State<Int>
): (VideoFeedFilterType) -> Unit {
    // The anchor video is read when the user clicks; it is null if the videos are not loaded or
    // the index is out of range.
    return { type ->
        sendAction.invoke(
            SwitchFilter(
                state.videos.dataOrNull()?.getOrNull(firstVisibleIndex.value),
                state.feedOptions,
                type
            )
        )
    }
}
