/*
 * A closed set of UiEffect cases: three data-free singletons and two data classes, one holding a
 * CommonException and one a url, so a when over them can be exhaustive.
 */
package app.onboarding3

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed interface OnboardingEffect : UiEffect {
    object Close : OnboardingEffect
    data class ShowError(val e: CommonException) : OnboardingEffect
    data class OpenOnboarding(val url: String) : OnboardingEffect
    object Retry : OnboardingEffect
    object Finish : OnboardingEffect
}
