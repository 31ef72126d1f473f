package app.password.sideeffect

import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordInputEvent
import dc.T_2
import app.mvi.StateHolder
import gc.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import twofa.domain.ValidatePasswordEqualsUseCase
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class RepeatPasswordTextChangedSideEffect internal constructor(
    private val stateUpdater: ActionDispatcher<PasswordCreateState, PasswordInputEvent>,
    private val stateObservable: StateHolder<PasswordCreateState>,
    private val checkPasswordEqualsUseCase: ValidatePasswordEqualsUseCase,
) : SideEffect<PasswordAction.RepeatPasswordTextChanged> {

    private val repeatPasswordState = MutableStateFlow("")
    private val scope = CoroutineScope(T_2.a)

    override suspend fun handle(action: PasswordAction.RepeatPasswordTextChanged) {
        // Stores the repeat text first, so the input updates before the match check finishes.
        stateUpdater.dispatch(PasswordInputEvent.RepeatInputChanged(action.text))

        // Feeds the latest text into the flow, so collectLatest drops checks that are still
        // running for older text.
        repeatPasswordState.value = action.text

        // Runs in this object's own scope, so handle returns at once; each call starts another
        // collector.
        scope.launch {
            h_2.e(h_2.d(repeatPasswordState)).collectLatest { repeatPasswordValue ->
                val initialPassword = stateObservable.state().passwordInput.text
                val isPasswordSame = checkPasswordEqualsUseCase.validate(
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
