package effectdi

import app.password2.ChangePasswordHandler
import app.password2.NewPasswordTextChangedSideEffect
import app.password2.PasswordStateSideEffect
import app.password2.RepeatPasswordTextChangedSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import twofa.domain.CheckPasswordEqualsUseCase

// Koin definition bodies of the change-password screen's side effects (app.callbacks3.SwitchingMapper
// case 5); each class's kind picks the definition.

/** Saves the new password. */
class HandlerDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        28 -> ChangePasswordHandler(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Checks the repeated password against the new one. */
class RepeatTextEffectDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        27 -> RepeatPasswordTextChangedSideEffect(scope.get(), scope.get(), CheckPasswordEqualsUseCase())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Mirrors the old password input into the state. */
class StateEffectDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        24 -> PasswordStateSideEffect(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Validates the new password's strength as it is typed. */
class TextEffectDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        25 -> NewPasswordTextChangedSideEffect(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}
