/*
 * Answers OpenEndTimePicker by sending the CloseClicked effect to the injected handler. Nothing is
 * read from the action and no event is produced.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Dispatches the close effect when the end time picker is requested.
 */
class OpenChallengeSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
) : TypedSideEffect<CreateCampaignAction.OpenEndTimePicker, CreateChallengeEvent> {

    /**
     * Declares OpenEndTimePicker as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.OpenEndTimePicker> =
        CreateCampaignAction.OpenEndTimePicker::class.java

    override suspend fun handle(
        action: CreateCampaignAction.OpenEndTimePicker,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // Every OpenEndTimePicker action sends exactly one CloseClicked effect.
        eventDispatcher.handleEffect(CreateCampaignEffect.CloseClicked)
    }
}
