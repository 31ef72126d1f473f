/*
 * Answers OpenStartTimePicker by sending the ViewDetails effect to the injected handler. The
 * action's contents are ignored and no event is produced.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Dispatches the view-details effect when the start time picker is requested.
 */
class ShowPreviewSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
) : TypedSideEffect<CreateCampaignAction.OpenStartTimePicker, CreateChallengeEvent> {

    /**
     * Declares OpenStartTimePicker as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.OpenStartTimePicker> =
        CreateCampaignAction.OpenStartTimePicker::class.java

    override suspend fun handle(
        action: CreateCampaignAction.OpenStartTimePicker,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // There is no condition, so each OpenStartTimePicker action sends exactly one ViewDetails
        // effect.
        eventDispatcher.handleEffect(CreateCampaignEffect.ViewDetails)
    }
}
