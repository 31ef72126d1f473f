/*
 * Action that carries a SystemCard.UserVideoCard in its video field.
 */
package app.feed.action

import app.mvi.Action
import app.videoview.SystemCard

data class OpenModerationInfo(val video: SystemCard.UserVideoCard) : Action
