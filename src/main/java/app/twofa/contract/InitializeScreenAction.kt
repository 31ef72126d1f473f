package app.twofa.contract

import app.mvi.Action

/**
 * Sent when the two-factor settings screen opens: loads whether cards are bound, whether two-factor
 * is on and which PIN action to offer.
 */
data object InitializeScreenAction : Action
