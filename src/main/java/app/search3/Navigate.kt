/*
 * Action wrapping one Destination so navigation is dispatched as an action.
 */
package app.search3

import app.mvi.Action

public data class Navigate(public val destination: Destination) : Action
