/*
 * Turns a confirmed delete into a call to MobileApi, then a record in the shared ItemList, then a
 * Dismiss effect. If the call throws a CommonException, ItemList is left unchanged and
 * ShowCommonError carries the caught exception instead.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import app.model.ItemList
import remote.api.MobileApi
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.exceptions.CommonException

/**
 * Handles DeleteConfirmed by calling deleteChallenge for the challenge's id, recording that id in the
 * shared ItemList, then dismissing.
 */
class ChallengeAcceptSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
    private val challengeRepository: MobileApi,
    private val challengeUpdateState: ItemList,
) : TypedSideEffect<ChallengeAction.DeleteConfirmed, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    /**
     * Returns the action type this handler accepts, matching the first type argument of
     * TypedSideEffect.
     */
    override fun actionClass() = ChallengeAction.DeleteConfirmed::class.java

    override suspend fun handle(
        action: ChallengeAction.DeleteConfirmed,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        try {
            val challengeId = action.challenge.challengeId
            challengeRepository.deleteChallenge(challengeId)
            // The contains check stops the same id from being added twice, so deleting one
            // challenge twice leaves a single entry.
            if (!challengeUpdateState.items.contains(challengeId)) {
                challengeUpdateState.items.add(challengeId)
            }
            // Dismiss is only reached after deleteChallenge returns without throwing.
            eventDispatcher.handleEffect(ChallengeEffect.Dismiss)
        } catch (ex: CommonException) {
            // Only CommonException is caught here; any other exception from deleteChallenge
            // propagates out of handle and emits no effect.
            eventDispatcher.handleEffect(ChallengeEffect.ShowCommonError(ex))
        }
    }
}
