/*
 * Turns the TitleChanged action into a TitleChanged event that carries the same text and
 * isRequired values.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateChallengeEvent
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

/**
 * Forwards a changed title as an event.
 */
class ShowErrorSideEffect() : TypedSideEffect<CreateCampaignAction.TitleChanged, CreateChallengeEvent> {

    /**
     * Declares TitleChanged as the action type this handler takes.
     */
    override fun actionClass(): Class<CreateCampaignAction.TitleChanged> = CreateCampaignAction.TitleChanged::class.java

    override suspend fun handle(
        action: CreateCampaignAction.TitleChanged,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        val titleChanged = action as CreateCampaignAction.TitleChanged
        // Both fields are passed through as they are, with no validation or trimming here.
        produceNextAction(CreateChallengeEvent.TitleChanged(titleChanged.text, titleChanged.isRequired))
    }

}
