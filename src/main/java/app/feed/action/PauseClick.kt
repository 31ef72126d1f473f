/*
 * An Action holding a ViewSession.Video whose type argument is left open.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.ViewSession

data class PauseClick(val viewData: ViewSession.Video<*>) : Action
