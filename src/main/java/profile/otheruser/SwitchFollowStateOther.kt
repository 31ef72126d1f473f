/*
 * Action with no data that asks to toggle following of the other user.
 */
package profile.otheruser

import app.mvi.Action

data object SwitchFollowStateOther : Action
