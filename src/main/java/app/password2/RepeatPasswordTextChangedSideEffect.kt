/*
 * Handles edits to the repeat password: the text goes into state at once, and a debounced match
 * check follows. The text is written into a MutableStateFlow that a collector on a
 * Default-dispatcher scope reads. Once the text has not changed for 300 ms, and only for a new
 * value, the collector compares the repeat text with the new password held in state and dispatches
 * whether they match.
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
import twofa.domain.CheckPasswordEqualsUseCase
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordTextAction
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class RepeatPasswordTextChangedSideEffect(
    private val stateUpdater: ActionDispatcher<PasswordChangeState, PasswordInputAction>,
    private val stateObservable: StateHolder<PasswordChangeState>,
    private val checkPasswordEqualsUseCase: CheckPasswordEqualsUseCase,
) : SideEffect<PasswordTextAction.RepeatPasswordTextChanged> {
    private val passwordFlow =
        MutableStateFlow("")

    private val scope = CoroutineScope(
        Dispatchers.Default
    )

    private var collectJob: Job? = null

    override suspend fun handle(action: PasswordTextAction.RepeatPasswordTextChanged) {
        action as PasswordTextAction.RepeatPasswordTextChanged

        val stateAction = PasswordInputAction.RepeatPasswordInputChanged(
            text = action.text
        )

        stateUpdater
            .dispatch(stateAction)

        passwordFlow.value = action.text

        // Only one collector runs on this scope; later calls just feed the flow.
        if (collectJob?.isActive != true) collectJob = scope.launch {
            passwordFlow
                .debounce(300L)
                .distinctUntilChanged()
                .collect { repeatPassword ->
                    val newPassword = stateObservable.getState().firstInputState.text

                    val isEqual = checkPasswordEqualsUseCase.check(
                        repeatPassword = repeatPassword,
                        initialPassword = newPassword
                    )

                    val stateAction = PasswordInputAction.UpdatePasswordMatchCheck(
                        isPasswordSame = isEqual
                    )

                    stateUpdater
                        .dispatch(stateAction)
                }
        }
    }
}
