/*
 * Treats the next intent purely as a one-off UI effect. It dispatches NextEvent through the effect
 * handler and produces no action, so neither the reducer nor the state is involved.
 */
package app.onboarding2

import app.mvi.EffectHandler
import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class NextIntentHandler(
    private val eventDispatcher: EffectHandler<OnBoardingEvent>
) : TypedSideEffect<OnBoardingIntent.NextIntent, OnBoardingAction> {
    override fun actionClass(): Class<OnBoardingIntent.NextIntent> = OnBoardingIntent.NextIntent::class.java

    override suspend fun handle(
        action: OnBoardingIntent.NextIntent,
        produceNext: ProduceNextActionReference<OnBoardingAction>
    ) {
        eventDispatcher.handleEffect(OnBoardingEvent.NextEvent)
    }
}
