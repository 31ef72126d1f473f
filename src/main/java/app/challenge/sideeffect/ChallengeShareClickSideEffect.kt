/*
 * Maps the clicked challenge id to share text through StringMapper, emits OpenShareDialog with
 * that text, then suspends for 3000 ms before handle returns.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import app.mvi.EffectHandler
import challenge.StringMapper
import kotlinx.coroutines.delay
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class ChallengeShareClickSideEffect(
    private val eventDispatcher: EffectHandler<ChallengeEffect>,
    private val shareChallengeInfoProvider: StringMapper,
) : TypedSideEffect<ChallengeAction.ShareClick, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.ShareClick::class.java

    override suspend fun handle( action: ChallengeAction.ShareClick,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        val shareText = shareChallengeInfoProvider.map(action.challengeId)
        eventDispatcher.handleEffect(ChallengeEffect.OpenShareDialog(shareText))
        // The delay comes after the effect, so the dialog is requested at once. Any caller
        // awaiting handle still waits a further three seconds.
        delay(3000L)
    }
}
