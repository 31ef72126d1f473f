/*
 * One shared instance, whose stack trace is captured once, when the object is initialized.
 */
package us.calrivo.wallet.common.domain.exceptions

object WithdrawNotAllowedException : Exception()
