/*
 * Stateless back-tap action. Being a data object, it has exactly one instance.
 */
package app.ui.events

import app.mvi.Action

data object BackClick : Action
