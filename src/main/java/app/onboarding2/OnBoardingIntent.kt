/*
 * User and screen intents for onboarding. The handlers turn Initialize and OnItemShown into
 * actions, while FinishIntent and NextIntent become one-off events instead.
 */
package app.onboarding2

import app.mvi.Action

sealed class OnBoardingIntent : Action {
    data class Initialize(val onlyInfoMode: Boolean) : OnBoardingIntent()
    data class OnItemShown(
        val itemsCount: Int,
        val itemPosition: Int,
        val onlyInfoMode: Boolean
    ) : OnBoardingIntent()

    data class Skip(val onlyInfoMode: Boolean) : OnBoardingIntent()
    object FinishIntent : OnBoardingIntent()
    object NextIntent : OnBoardingIntent()
    /** The user pressed back on an onboarding screen. */
    object BackPressed : OnBoardingIntent()
}
