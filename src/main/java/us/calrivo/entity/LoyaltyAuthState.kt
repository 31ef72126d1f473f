package us.calrivo.entity

/**
 * Loyalty authorization result; the empty companion allows extension functions on
 * LoyaltyAuthState.Companion.
 */
enum class LoyaltyAuthState {
    SUCCESS,
    FAIL,
    NONE;

    companion object
}
