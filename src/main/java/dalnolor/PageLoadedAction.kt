/*
 * Singleton action with no payload, so every PageLoaded dispatch is identical.
 */
package dalnolor

import app.mvi.Action

data object PageLoaded : Action
