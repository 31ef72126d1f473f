/*
 * Stateless action raised when cancelling authorization is clicked.
 */
package auth.pincode2

import app.mvi.Action

data object OnCancelAuthorizationClicked : Action
