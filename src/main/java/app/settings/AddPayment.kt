/*
 * Action carrying the payment link that the settings screen should open.
 */
package app.settings

import app.mvi.Action

data class AddPaymentClick(val link: String) : Action
