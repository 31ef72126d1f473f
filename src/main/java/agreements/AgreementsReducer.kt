/*
 * Builds a new agreements state from each action: the three links come from the action, while the
 * screen name is carried over from the current state.
 */
package agreements

class AgreementsReducer : (AgreementsState, AgreementsAction) -> AgreementsState {

    override fun invoke(
        currentState: AgreementsState,
        newAction: AgreementsAction
    ): AgreementsState = when (newAction) {
        is AgreementsAction.UpdateCalrivoUrls -> AgreementsState(
            termsLink = newAction.termsOfUseUrl,
            policyLink = newAction.privacyPolicyUrl,
            userAgreementLink = newAction.userAgreementUrl,
            screenName = currentState.screenName
        )
    }
}
