package challenge.repository.impl

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import app.fundraising.ChargeChallengeLinkArgs
import challenge.api.PaidChallengeApi
import remote.api.RequestSender
import us.calrivo.challenge.data.model.ChargeBody
import us.calrivo.entity.exceptions.CommonException

class ChargeChallengeRepositoryImpl(
    private val paidChallengeApi: PaidChallengeApi,
    private val apiResultProcessor: ApiResultProcessor
) : RequestSender {

    /**
     * Charges the challenge named by args.challengeId and returns the link of the payment page; a
     * 401 carrying either authorization key surfaces as AuthorizationException.
     */
    override suspend fun dispatch(
        args: ChargeChallengeLinkArgs
    ): String = apiResultProcessor.processAndMap(
        paidChallengeApi.charge(args.challengeId, ChargeBody(args)),
        { it!!.chargeUrl },
        // A 401 with either authorization error key maps to AuthorizationException
        listOf(
            ErrorSignatureFromKey(
                401,
                mapOf(
                    "authorization.invalid" to CommonException.AuthorizationException(),
                    "authorization.expired" to CommonException.AuthorizationException()
                )
            )
        )
    )!!
}
