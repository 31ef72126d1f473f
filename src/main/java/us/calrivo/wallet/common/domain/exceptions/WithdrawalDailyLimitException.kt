/*
 * Exception with no message or cause; callers tell it apart by type.
 */
package us.calrivo.wallet.common.domain.exceptions

class WithdrawalDailyLimitException : Exception()
