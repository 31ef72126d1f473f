/*
 * Sealed pair of singleton exceptions for the minimum and maximum transaction limit cases.
 */
package us.calrivo.internal.coin.sell.domain.term

sealed class TransactionLimitException : RuntimeException() {
    object MinLimitExceededException : TransactionLimitException()
    object MaxLimitExceededException : TransactionLimitException()
}
