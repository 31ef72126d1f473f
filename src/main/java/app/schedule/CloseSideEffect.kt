/*
 * Answers the ScreenOpened action by sending the RetryClicked effect to the injected handler. No
 * event goes back through produceNextAction.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Dispatches the retry effect when the screen is opened.
 */
class CloseSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
) : TypedSideEffect<CreateCampaignAction.ScreenOpened, CreateChallengeEvent> {

    /**
     * Takes the class from the ScreenOpened instance itself, so it must be the same class that
     * handle declares as its action type.
     */
    override fun actionClass(): Class<CreateCampaignAction.ScreenOpened> =
        CreateCampaignAction.ScreenOpened.javaClass

    override suspend fun handle(
        action: CreateCampaignAction.ScreenOpened,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // This handler has no condition: each ScreenOpened action sends exactly one RetryClicked
        // effect.
        eventDispatcher.handleEffect(CreateCampaignEffect.RetryClicked)
    }
}
