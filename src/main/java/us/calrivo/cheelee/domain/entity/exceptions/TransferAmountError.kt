/*
 * Three results of an amount check, with VALID as the passing one.
 */
package us.calrivo.cheelee.domain.entity.exceptions

enum class TransferAmountError {
    OUT_OF_LIMITS,
    NOT_ENOUGH,
    VALID
}
