/*
 * A payload-free Action; as a data object, its toString prints the name.
 */
package app.feed.action

import app.mvi.Action

data object SearchClick : Action
