/*
 * Result of checking an amount: VALID or one of three distinct failure kinds.
 */
package us.calrivo.internal.coin.sell.domain.validation

enum class AmountValidationErrorEntity {
    VALID,
    OUT_OF_LIMITS,
    NOT_ENOUGH,
    EMPTY,
}
