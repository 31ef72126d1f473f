/*
 * Payload-free singleton action, compared by type since it holds no state.
 */
package app.feed.action

import app.mvi.Action

data object CheckAuthorizationState : Action
