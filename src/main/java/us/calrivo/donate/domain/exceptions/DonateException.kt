/*
 * Failures a donation attempt can end in; the sealed parent lets a `when` over DonateException
 * cover every case without an else branch.
 */
package us.calrivo.donate.domain.exceptions

sealed class DonateException : RuntimeException() {
    /**
     * Each case is an object, so one instance is shared and its stack trace is the one captured
     * when it was first created.
     */
    object UserTemporaryBannedException : DonateException()
    object UserDeletedException : DonateException()
    object NotEnoughTokensException : DonateException()
    object DonationsUnavailableException : DonateException()
    object MonthlyLimitsException : DonateException()
    object DailyLimitsException : DonateException()
    object DonationLimitException : DonateException()
    object ReceiverTemporaryBannedException : DonateException()
    object UserCantMakeDonationException : DonateException()
}
