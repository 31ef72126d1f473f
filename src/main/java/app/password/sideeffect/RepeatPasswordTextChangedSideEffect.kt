/*
 * Handles each repeat-password text change by dispatching the text at once and pushing it into a
 * state flow. A single collector, launched on the first call in this object's own
 * Default-dispatcher scope, waits for 300 ms without a change and skips repeated values. For each
 * settled value it reads the first input from the current state and asks the equality use case
 * whether the two match. It dispatches only that match result.
 */
package app.password.sideeffect

import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordInputEvent
import app.mvi.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import twofa.domain.CheckPasswordEqualsUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class RepeatPasswordTextChangedSideEffect internal constructor(
    private val stateUpdater: ActionDispatcher<PasswordCreateState, PasswordInputEvent>,
    private val stateObservable: StateHolder<PasswordCreateState>,
    private val checkPasswordEqualsUseCase: CheckPasswordEqualsUseCase,
) : SideEffect<PasswordAction.RepeatPasswordTextChanged> {

    private val repeatPasswordState = MutableStateFlow("")
    private val scope = CoroutineScope(Dispatchers.Default)
    private var collectorJob: Job? = null

    override suspend fun handle(action: PasswordAction.RepeatPasswordTextChanged) {
        stateUpdater.dispatch(PasswordInputEvent.RepeatInputChanged(action.text))

        repeatPasswordState.value = action.text

        // Runs in this object's own scope, so handle returns at once; only the first call starts
        // the collector.
        if (collectorJob == null) collectorJob = scope.launch {
            // If a newer value settles while the check for an older value is still running,
            // collectLatest cancels that check.
            repeatPasswordState.debounce(300L).distinctUntilChanged().collectLatest { repeatPasswordValue ->
                val initialPassword = stateObservable.getState().firstInputState.text
                val isPasswordSame = checkPasswordEqualsUseCase.check(
                    repeatPassword = repeatPasswordValue,
                    initialPassword = initialPassword,
                )

                stateUpdater.dispatch(
                    PasswordInputEvent.UpdatePasswordMatchCheck(isPasswordSame)
                )
            }
        }
    }

}
