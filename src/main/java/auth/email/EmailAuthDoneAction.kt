package auth.email

import app.mvi.Action

/**
 * Singleton action with no data, so one instance serves every dispatch.
 */
internal object EmailAuthDoneAction : Action
