/*
 * Groups two redirect URLs with a card id and a challenge id.
 */
package app.fundraising

data class ChargeChallengeLinkArgs(
    val successUrl: String,
    val failUrl: String,
    val cardId: String,
    val challengeId: String,
)
