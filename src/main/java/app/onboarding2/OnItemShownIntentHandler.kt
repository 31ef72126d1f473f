/*
 * Maps each shown slide to visibility flags. In info-only mode, finish is hidden and skip is
 * always shown.
 */
package app.onboarding2

import udf.composite.ProduceNextActionReference
import udf.composite.TypedSideEffect

class OnItemShownIntentHandler : TypedSideEffect<OnBoardingIntent.OnItemShown, OnBoardingAction> {
    override fun actionClass(): Class<OnBoardingIntent.OnItemShown> = OnBoardingIntent.OnItemShown::class.java

    override suspend fun handle(
        action: OnBoardingIntent.OnItemShown,
        produceNext: ProduceNextActionReference<OnBoardingAction>
    ) {
        // The last slide is detected only when the position equals the count. For example, 3 of 3
        // is last, so finish shows and the indicator hides, while 2 of 3 is not last.
        val isLastSlide = action.itemPosition == action.itemsCount
        produceNext(
            OnBoardingAction.ShowItem(
                isVisibleFinishButton = if (action.onlyInfoMode) false else {
                    isLastSlide
                },
                isVisibleSkipButton = if (action.onlyInfoMode) true else !isLastSlide,
                isVisibleIndicator = !isLastSlide
            )
        )
    }
}
