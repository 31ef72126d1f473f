/*
 * Answers NextClicked by loading server settings, then reporting them both as events and as an
 * effect.
 */
package app.schedule

import challenge.state.CreateCampaignAction
import challenge.state.CreateCampaignEffect
import challenge.state.CreateChallengeEvent
import app.session.ServerSettingsEntity
import app.mvi.EffectHandler
import usecase.GetServerSettingsUseCase
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect
import us.calrivo.entity.exceptions.CommonException

/**
 * The class needs two collaborators: the effect handler for one-off effects and the use case that
 * fetches the settings.
 */
class LoadChallengeSideEffect(
    private val eventDispatcher: EffectHandler<CreateCampaignEffect>,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
) : TypedSideEffect<CreateCampaignAction.NextClicked, CreateChallengeEvent> {

    override fun actionClass(): Class<CreateCampaignAction.NextClicked> =
        CreateCampaignAction.NextClicked::class.java

    override suspend fun handle(
        action: CreateCampaignAction.NextClicked,
        produceNextAction: ProduceNextActionReference<CreateChallengeEvent>
    ) {
        execute(produceNextAction)
    }

    /**
     * Order matters: Loaded is produced before the fetch, then LoadSettingsFinished, then
     * SetDefaultPayment, so a failure in the fetch leaves Loaded already emitted.
     */
    private suspend fun execute(produceNextAction: ProduceNextActionReference<CreateChallengeEvent>) {
        try {
            produceNextAction(CreateChallengeEvent.Loaded)
            // The use case result is cast to ServerSettingsEntity, and its three fund reward
            // values feed both the event and the effect below.
            val serverSettings = getServerSettingsUseCase.invoke() as ServerSettingsEntity
            // Arguments go in the order min, max, default.
            produceNextAction(
                CreateChallengeEvent.LoadSettingsFinished(
                    serverSettings.fundMinReward,
                    serverSettings.fundMaxReward,
                    serverSettings.fundDefaultReward,
                )
            )
            // The same default reward passed in the event above is sent again as a separate
            // effect.
            eventDispatcher.handleEffect(CreateCampaignEffect.SetDefaultPayment(serverSettings.fundDefaultReward))
        } catch (exception: CommonException) {
            // Only CommonException is turned into a ShowCommonError effect; any other exception
            // leaves this method uncaught.
            eventDispatcher.handleEffect(CreateCampaignEffect.ShowCommonError(exception))
        }
    }
}
