/*
 * Single suspend call that sends a charge-challenge-link request and returns an untyped result.
 */
package remote.api

import app.fundraising.ChargeChallengeLinkArgs

interface RequestSender {
    suspend fun dispatch(request: ChargeChallengeLinkArgs): Any
}
