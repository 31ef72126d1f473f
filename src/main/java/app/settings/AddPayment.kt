package app.settings

import app.mvi.Action

/**
 * The link is passed through unchanged to OpenAddPayment.
 */
data class AddPayment(val link: String) : Action
