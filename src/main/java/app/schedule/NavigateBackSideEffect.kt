/*
 * Answers SubmitClicked by sending the NavigateHome effect. The action's contents and
 * produceNextAction are not read.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Navigates home when submit is clicked.
 */
class NavigateBackSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
) : TypedSideEffect<CreateCampaignAction.SubmitClicked, CreateChallengeEvent> {

    /**
     * Declares SubmitClicked as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.SubmitClicked> =
        CreateCampaignAction.SubmitClicked::class.java

    override suspend fun handle(
        action: CreateCampaignAction.SubmitClicked,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // Hands off to execute, which does the actual dispatch.
        execute()
    }

    /**
     * Suspends only for as long as handleEffect does.
     */
    private suspend fun execute() {
        eventDispatcher.handleEffect(CreateCampaignEffect.NavigateHome)
    }
}
