/*
 * An Action carrying one ViewSession.Video; the star accepts any type argument.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.ViewSession

data class PlayClick(val viewData: ViewSession.Video<*>) : Action
