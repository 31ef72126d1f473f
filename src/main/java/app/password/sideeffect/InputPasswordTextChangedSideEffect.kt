/*
 * Handles each first-password text change by dispatching the new text at once and pushing it into
 * a state flow. A single collector, started on the first call, waits for 300 ms without a change
 * and skips repeated values before validating the password's strength. It then dispatches the
 * strength result together with whether the text equals the second input's current text.
 */
package app.password.sideeffect

import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordInputEvent
import app.mvi.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import twofa.domain.ValidatePasswordStrengthUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class InputPasswordTextChangedSideEffect internal constructor(
    private val stateUpdater: ActionDispatcher<PasswordCreateState, PasswordInputEvent>,
    private val stateObservable: StateHolder<PasswordCreateState>,
    private val checkPasswordUseCase: ValidatePasswordStrengthUseCase,
) : SideEffect<PasswordAction.InputPasswordTextChanged> {

    private val passwordState = MutableStateFlow("")
    private val scope = CoroutineScope(Dispatchers.Default)
    private var collectorJob: Job? = null

    override suspend fun handle(action: PasswordAction.InputPasswordTextChanged) {
        stateUpdater.dispatch(PasswordInputEvent.FirstInputChanged(action.text))
        passwordState.value = action.text

        // Runs in this object's own scope, so handle returns without waiting; only the first call
        // starts the collector.
        if (collectorJob == null) collectorJob = scope.launch {
            // If a newer value settles while the validation of an older one is still running,
            // collectLatest cancels the older one. For example, typing "ab" then "abc" within 300
            // ms validates only "abc".
            passwordState.debounce(300L).distinctUntilChanged().collectLatest { text ->
                // Validates the value emitted by the flow.
                val passwordStrength = checkPasswordUseCase.validate(text)
                // Reads the second input at validation time, not when the text was typed.
                val isPasswordSame = text == stateObservable.getState().secondInputState.text

                stateUpdater.dispatch(
                    PasswordInputEvent.UpdateChecks(passwordStrength, isPasswordSame)
                )
            }
        }
    }

}
