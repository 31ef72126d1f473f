/*
 * An object Action without data, compared by identity because it is a singleton.
 */
package app.banner2

import app.mvi.Action

object RetryEvent : Action
