/*
 * Turns the BackClicked action into a Cancel event fed back through produceNextAction, with no
 * effect handler involved.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeEvent
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Produces a cancel event when back is clicked.
 */
class ExitSideEffect : TypedSideEffect<CreateCampaignAction.BackClicked, CreateChallengeEvent> {

    /**
     * Declares BackClicked as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.BackClicked> = CreateCampaignAction.BackClicked::class.java

    override suspend fun handle(
        action: CreateCampaignAction.BackClicked,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // The action carries no data, so every BackClicked yields the same Cancel event.
        produceNextAction(CreateChallengeEvent.Cancel)
    }
}
