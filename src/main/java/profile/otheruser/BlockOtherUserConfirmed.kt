/*
 * Action with no data that signals the user confirmed blocking the other user.
 */
package profile.otheruser

import app.mvi.Action

data object BlockOtherUserConfirmed : Action
