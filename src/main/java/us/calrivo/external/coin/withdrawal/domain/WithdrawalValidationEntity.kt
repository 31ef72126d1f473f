/*
 * Three-valued outcome with no data attached, so callers branch on the constant alone.
 */
package us.calrivo.external.coin.withdrawal.domain

enum class WithdrawalValidationEntity {
    VALID,
    INSUFFICIENT_FUND,
    ZERO
}
