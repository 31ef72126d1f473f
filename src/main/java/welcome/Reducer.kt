/*
 * Reduces onboarding actions into welcome state, and every action returns the given state
 * unchanged.
 */
package welcome

class Reducer : (HelloState, OnboardingAction) -> HelloState {
    override fun invoke(currentState: HelloState, newAction: OnboardingAction): HelloState {
        return currentState
    }
}
