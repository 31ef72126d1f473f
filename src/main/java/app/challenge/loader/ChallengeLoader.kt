/*
 * Holds the dependencies a challenge load needs and starts the load. load forwards any stop action
 * first. It then hands a ChallengeLoadLambda to startLongWork with a 750 ms timeout, passing the
 * optional reload and like actions as the show and hide callbacks; a null action is simply not
 * sent. The lambda reads this class's public fields and calls isChallengeInactive through it.
 */
package app.challenge.loader

import app.coroutines.startLongWork
import app.repository.api.VideoRepository2
import usecase.GetCurrentUserIdUseCase
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import remote.api.MobileApi
import us.calrivo.app.challenge.controller.models.Challenge
import us.calrivo.app.challenge.controller.udf.ChallengeAction

class ChallengeLoader(
    val eventDispatcher: EffectHandler<ChallengeEffect>,
    val challengeRepository: MobileApi,
    val simpleMediaStorage: VideoRepository2,
    val userIdUseCase: GetCurrentUserIdUseCase
) {

    /**
     * The seven listed states count as inactive, so FINISHED_WITHOUT_MEDIA gives true and every
     * other state gives false.
     */
    internal fun Challenge.isChallengeInactive(): Boolean = when (challengeState) {
        Challenge.ChallengeState.CANCELED,
        Challenge.ChallengeState.PENDING,
        Challenge.ChallengeState.DECLINED,
        Challenge.ChallengeState.AUTHOR_REFUND_PENDING,
        Challenge.ChallengeState.CREATED,
        Challenge.ChallengeState.WINNER_PAYMENT_FAILED_FOR_WINNER,
        Challenge.ChallengeState.FINISHED_WITHOUT_MEDIA -> true
        else -> false
    }

    suspend fun load(
        challengeId: String,
        stateListener: (suspend (ChallengeAction) -> Unit),
        reloadChallenge: ChallengeAction.ReloadChallenge?,
        likeRequested: ChallengeAction.LikeRequested?,
        stopChallenge: ChallengeAction.StopChallenge?
    ) {
        // The stop action is sent before the long work starts.
        stopChallenge?.let { stateListener.invoke(it) }
        // The first action goes out only if the fetch outlasts 750 ms, the second once it is done.
        startLongWork(
            timeoutMillis = 750L,
            showLoader = { reloadChallenge?.let { stateListener.invoke(it) } },
            hideLoader = { likeRequested?.let { stateListener.invoke(it) } },
            work = ChallengeLoadLambda(this, challengeId, stateListener),
        )
    }
}
