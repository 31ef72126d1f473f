/*
 * Action that wraps a star-projected ViewSession, so equality follows that session.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.ViewSession

data class FrameSwitched(
    val viewData: ViewSession<*>,
    ) : Action
