/*
 * Turns account actions into the next ManageAccountState as a pure function object.
 */
package app.account

public class AccountReducer : (ManageAccountState, AccountAction) -> ManageAccountState {
    /**
     * Takes number and email from the action and carries screenName over from currentState.
     */
    public override fun invoke(
        currentState: ManageAccountState,
        newAction: AccountAction,
    ): ManageAccountState = when (newAction) {
        is AccountAction.AccountInfoInitialized -> ManageAccountState(
            phoneNumber = newAction.number,
            email = newAction.email,
            screenName = currentState.screenName,
        )
    }
}
