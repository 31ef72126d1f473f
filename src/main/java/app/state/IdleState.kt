/*
 * Stateless singleton action for the idle case; it carries no data.
 */
package app.state

import app.mvi.Action

object IdleState : Action
