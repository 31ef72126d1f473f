package app.feed.ui

import androidx.compose.runtime.MutableState
import app.feed.action.ScreenAction

/**
 * Shared one-argument callback: kind 0 stores the started video and marks playback as started,
 * any other kind forwards a feed position change and then sends [ScreenAction.Play].
 */
class FeedPageLambda(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : Function1<Any?, Unit> {
    /**
     * Casts are unchecked; a wrong argument type for the chosen kind fails with ClassCastException
     * at invocation.
     */
    override fun invoke(param: Any?) {
        when (kind) {
            // The started video id is stored before the flag is raised, so observers of the flag
            // see the id.
            0 -> {
                (first as MutableState<String?>).value = param as String
                (second as MutableState<Boolean>).value = true
            }
            else -> {
                (first as (Int) -> Unit).invoke(param as Int)
                (second as (ScreenAction) -> Unit).invoke(ScreenAction.Play)
            }
        }
    }
}
