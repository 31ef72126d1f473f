/*
 * Stateless action about the visibility of the PIN screen's alert.
 */
package auth.pincode2

import app.mvi.Action

data object ChangeAlertVisibility : Action
