package sideeffect

import app.block.BlockUserRepository
import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.app.challenge.controller.udf.ChallengeAction as ControllerChallengeAction

/**
 * Blocks the challenge's author once the user confirmed it, then leaves the challenge screen,
 * whose content the user no longer wants to see; a failure is shown and the screen stays.
 */
class ChallengeBannerSideEffect(
    private val blockUserRepository: BlockUserRepository,
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
) : TypedSideEffect<ChallengeAction.BlockAuthorConfirmed, ControllerChallengeAction> {

    override fun actionClass() = ChallengeAction.BlockAuthorConfirmed::class.java

    override suspend fun handle(
        action: ChallengeAction.BlockAuthorConfirmed,
        produceNextAction: ProduceNextActionReference<ControllerChallengeAction>,
    ) {
        try {
            blockUserRepository.blockUser(action.author.userId)
            eventDispatcher.handleEffect(ChallengeEffect.Dismiss)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ChallengeEffect.ShowCommonError(e))
        }
    }
}
