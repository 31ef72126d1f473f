/*
 * Turns the Initialize intent into an Initialize action that carries the same onlyInfoMode flag.
 * The commission field keeps its default of 20, and the reducer copies only the flag into state.
 */
package app.onboarding2

import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class InitializeIntentHandler : TypedSideEffect<OnBoardingIntent.Initialize, OnBoardingAction> {
    override fun actionClass(): Class<OnBoardingIntent.Initialize> = OnBoardingIntent.Initialize::class.java

    override suspend fun handle(
        action: OnBoardingIntent.Initialize,
        produceNext: ProduceNextActionReference<OnBoardingAction>
    ) {
        produceNext(OnBoardingAction.Initialize(onlyInfoMode = action.onlyInfoMode))
    }
}
