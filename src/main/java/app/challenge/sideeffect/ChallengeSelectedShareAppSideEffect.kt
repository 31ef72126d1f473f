/*
 * Reports a chosen share app by incrementing the challenge's share count through MobileApi. It
 * emits no effect and no next action, whether or not the call succeeds.
 */
package app.challenge.sideeffect

import app.challenge.action.ChallengeAction
import remote.api.MobileApi
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.exceptions.CommonException

class ChallengeSelectedShareAppSideEffect(
    private val challengeRepository: MobileApi,
) : TypedSideEffect<ChallengeAction.SelectedShareApp, us.calrivo.app.challenge.controller.udf.ChallengeAction> {

    override fun actionClass() = ChallengeAction.SelectedShareApp::class.java

    override suspend fun handle(
        action: ChallengeAction.SelectedShareApp,
        produceNextAction: ProduceNextActionReference<us.calrivo.app.challenge.controller.udf.ChallengeAction>,
    ) {
        try {
            // Only CommonException is swallowed, so this handler does not interrupt sharing; other
            // exception types still propagate.
            challengeRepository.incrementShareCount(action.challenge.challengeId)
        } catch (ex: CommonException) {
            // Failures are ignored
        }
    }
}
