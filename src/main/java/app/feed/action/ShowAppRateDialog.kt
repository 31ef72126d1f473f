/*
 * A singleton Action with no fields, so any two references are equal.
 */
package app.feed.action

import app.mvi.Action

data object ShowAppRateDialog : Action
