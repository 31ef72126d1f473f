/*
 * A profile action with no payload; being a data object, it gets equality and toString.
 */
package app.profile2

import app.mvi.Action

data object Initialize : Action
