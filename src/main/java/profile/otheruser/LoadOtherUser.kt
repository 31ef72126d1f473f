/*
 * Action with no data that requests loading of the other user's profile.
 */
package profile.otheruser

import app.mvi.Action

data object LoadOtherUser : Action
