/*
 * Action wrapping an OtherUserDestination; the navigateTo extension in Navigation builds and
 * dispatches it.
 */
package profile.otheruser

import app.mvi.Action

data class Navigate(val destination: OtherUserDestination) : Action
