/*
 * Action with no data that signals the user confirmed unblocking the other user.
 */
package profile.otheruser

import app.mvi.Action

data object UnblockOtherUserConfirmed : Action
