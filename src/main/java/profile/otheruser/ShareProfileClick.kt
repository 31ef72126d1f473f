/*
 * Action with no data that is raised when sharing of the profile is requested.
 */
package profile.otheruser

import app.mvi.Action

data object ShareProfileClick : Action
