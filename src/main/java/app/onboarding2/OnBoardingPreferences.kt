/*
 * Stores whether onboarding was completed; FinishIntentHandler calls markCompleted before it sends
 * FinishEvent.
 */
package app.onboarding2

interface OnBoardingPreferences {
    fun isCompleted(): Boolean
    fun markCompleted()
}
