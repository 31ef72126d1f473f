package challenge.repository.impl

import apiprocessor.ApiResultProcessor
import apiprocessor.ErrorSignatureFromKey
import app.fundraising.ChargeChallengeLinkArgs
import challenge.api.PaidChallengeApi
import challenge.repository.ChargeChallengeRepository
import us.calrivo.challenge.data.model.ChargeBody
import us.calrivo.entity.exceptions.CommonException

class ChargeChallengeRepositoryImpl(
    private val paidChallengeApi: PaidChallengeApi,
    private val apiResultProcessor: ApiResultProcessor
) : ChargeChallengeRepository {

    /**
     * Charges the challenge named by args.challengeId. The success value is discarded, so callers
     * only learn success or a mapped failure; a 401 carrying either authorization key surfaces as
     * AuthorizationException.
     */
    override suspend operator fun invoke(
        args: ChargeChallengeLinkArgs
    ) = apiResultProcessor.processAndMap(
        paidChallengeApi.charge(args.challengeId, ChargeBody(args)),
        { },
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
    )
}
