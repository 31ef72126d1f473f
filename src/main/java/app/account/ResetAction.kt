/*
 * A stateless singleton Action; every use refers to the same instance.
 */
package app.account

import app.mvi.Action

public object ResetAction : Action
