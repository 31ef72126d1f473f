package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeEvent
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Forwards a DescriptionChanged action as a DescriptionChanged event through produceNextAction,
 * without touching any effect handler.
 */
class ShowDetailsSideEffect : TypedSideEffect<CreateCampaignAction.DescriptionChanged, CreateChallengeEvent> {

    /**
     * Declares DescriptionChanged as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.DescriptionChanged> =
        CreateCampaignAction.DescriptionChanged::class.java

    override suspend fun handle(
        action: CreateCampaignAction.DescriptionChanged,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        val descriptionChanged = action as CreateCampaignAction.DescriptionChanged
        // Copies text and isRequired unchanged, so the event has the same values as the action.
        produceNextAction(
            CreateChallengeEvent.DescriptionChanged(descriptionChanged.text, descriptionChanged.isRequired)
        )
    }

}
