/*
 * A holder for two UserIdProvider instances, one for success and one for error.
 */
package app.schedule

import app.paymentmethod.api.UserIdProvider

class PaymentRegistrationDeepLinks(
    val paymentRegistrationSuccessDeepLinkProvider: UserIdProvider,
    val paymentRegistrationErrorDeepLinkProvider: UserIdProvider,
)
