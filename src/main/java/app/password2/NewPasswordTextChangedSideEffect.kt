/*
 * Handles edits to the new password: each edit goes into state at once, while strength checks run
 * later on a debounced stream. The text goes into a MutableStateFlow that a collector reads. The
 * collector is started on first use on a Default-dispatcher scope. It waits for 300 ms without a
 * change and skips repeats, then validates the text, compares it with the repeat field in current
 * state and dispatches the result.
 */
package app.password2

import app.mvi.Action
import app.mvi.StateHolder
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import twofa.domain.ValidatePasswordStrengthUseCase
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordTextAction
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class NewPasswordTextChangedSideEffect(
    private val stateUpdater: ActionDispatcher<PasswordChangeState, PasswordInputAction>,
    private val stateObservable: StateHolder<PasswordChangeState>,
    private val checkPasswordUseCase: ValidatePasswordStrengthUseCase,
) : SideEffect<PasswordTextAction.NewPasswordTextChanged> {
    private val passwordFlow =
        MutableStateFlow("")

    private val scope = CoroutineScope(
        Dispatchers.Default
    )

    private var collectJob: Job? = null

    override suspend fun handle(action: PasswordTextAction.NewPasswordTextChanged) {
        action as PasswordTextAction.NewPasswordTextChanged

        val stateAction = PasswordInputAction.NewPasswordInputChanged(
            text = action.text
        )

        stateUpdater
            .dispatch(stateAction)

        // Setting the value is what feeds the collector; a StateFlow holds only the latest text,
        // so fast typing collapses to one value.
        passwordFlow.value = action.text

        // The first call starts the single collector on this scope; later calls only update the flow.
        if (collectJob == null) collectJob = scope.launch {
            passwordFlow
                .debounce(300L)
                .distinctUntilChanged()
                .collect { password ->
                    val checks = checkPasswordUseCase.validate(
                        password = password
                    )

                    // The repeat field is read when the check runs, not when the key was pressed,
                    // so it shows state after the debounce.
                    val repeatIsEqualToNew = password == stateObservable.getState().secondInputState.text

                    val validateAction = PasswordInputAction.UpdateChecks(
                        checks = checks,
                        isPasswordSame = repeatIsEqualToNew
                    )

                    stateUpdater
                        .dispatch(validateAction)
                }
        }
    }
}
