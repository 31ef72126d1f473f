/*
 * A singleton Action with no payload, so every dispatch is the same instance.
 */
package app.banner2

import app.mvi.Action

object DismissEvent : Action
