/*
 * Action with no fields, declared as a data object so it has one instance with generated equality
 * and toString.
 */
package app.feed.action

import app.mvi.Action

data object OnScreenOpen : Action
