/*
 * An action that wraps a profile destination so navigation goes through ordinary action dispatch.
 */
package app.profile2

import app.mvi.Action

data class Navigate(val destination: ProfileDestination) : Action
