/*
 * Stateless singleton action that carries no data.
 */
package welcome

import app.mvi.Action

object Idle : Action
