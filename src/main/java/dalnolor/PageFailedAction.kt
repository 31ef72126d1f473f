/*
 * Singleton action with no payload, so every PageFailed dispatch is identical.
 */
package dalnolor

import app.mvi.Action

data object PageFailed : Action
