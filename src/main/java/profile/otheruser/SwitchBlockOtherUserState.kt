/*
 * Action carrying a block flag; isBlocked is false when the caller omits it.
 */
package profile.otheruser

import app.mvi.Action

data class SwitchBlockOtherUserState(val isBlocked: Boolean = false) : Action
