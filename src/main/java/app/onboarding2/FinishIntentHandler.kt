/*
 * Handles the onboarding finish intent by first recording completion in the preferences and then
 * sending FinishEvent through the effect handler. It produces no next action, so the reducer
 * receives nothing from this intent.
 */
package app.onboarding2

import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class FinishIntentHandler(
    private val eventDispatcher: EffectHandler<OnBoardingEvent>,
    private val onBoardingPreferences: OnBoardingPreferences
) : TypedSideEffect<OnBoardingIntent.FinishIntent, OnBoardingAction> {
    override fun actionClass(): Class<OnBoardingIntent.FinishIntent> = OnBoardingIntent.FinishIntent::class.java

    override suspend fun handle(
        action: OnBoardingIntent.FinishIntent,
        produceNext: ProduceNextActionReference<OnBoardingAction>
    ) {
        onBoardingPreferences.markCompleted()
        eventDispatcher.handleEffect(OnBoardingEvent.FinishEvent)
    }
}
