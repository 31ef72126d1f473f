/*
 * Answers HowItWorksClicked by sending the ChargeStarted effect, with a guard on a flag carried in
 * the action. No state is kept between calls, so each action is judged only by its own flag. No
 * event is produced.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Dispatches the charge-started effect unless creation has already started.
 */
class ConditionalDispatchSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
) : TypedSideEffect<CreateCampaignAction.HowItWorksClicked, CreateChallengeEvent> {

    /**
     * Declares HowItWorksClicked as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.HowItWorksClicked> =
        CreateCampaignAction.HowItWorksClicked::class.java

    override suspend fun handle(
        action: CreateCampaignAction.HowItWorksClicked,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        // The effect goes out only when isCreationStarted is false. For example, if an action has
        // isCreationStarted = true, nothing is sent and the method returns at once.
        if (!(action as CreateCampaignAction.HowItWorksClicked).isCreationStarted) {
            eventDispatcher.handleEffect(CreateCampaignEffect.ChargeStarted)
        }
    }
}
