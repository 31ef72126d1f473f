/*
 * Holds seven Koin definition classes, each a function of the scope and the parameters that builds
 * one object picked by its kind and throws IllegalArgumentException for any other kind.
 * Dependencies are not passed in. Each body pulls them from the given scope when invoke runs, so
 * every type it asks for must be resolvable from that scope by then. The store definition joins
 * the rest: it reads the scope's observable state and event channel and adds five side effects to
 * its action queue. The dispatcher definition pairs a state holder with a reducer function.
 */
package scopedi

import app.mvi.Action
import app.mvi.StateHolder
import app.mvi.UiEffect
import app.mvi.UiState2
import app.password2.ChangePasswordHandler
import app.password2.DispatchEventSideEffect
import app.password2.NewPasswordTextChangedSideEffect
import app.password2.PasswordStateSideEffect
import app.password2.RepeatPasswordTextChangedSideEffect
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import twofa.domain.PasswordPatterns
import twofa.domain.UpdateCredentialsUseCase
import twofa.domain.ValidatePasswordStrengthUseCase
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordReducer
import twofa.password.PasswordSaveEffect
import udf.composite.ActionDispatcher

// Koin definition bodies of the change-password screen's scope (app.callbacks3.SwitchingMapper
// case 5); each class's kind picks the definition.

/** The screen's effect channel. */
class EventDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    /**
     * T is erased, so the cast below checks nothing. If a kind is registered under the wrong type,
     * the ClassCastException appears where the caller first uses the value, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // Makes a new channel on every invoke, with no scope lookup.
        27 -> EventChannel<PasswordSaveEffect>()
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Applies the screen's reducer to the screen's state. */
class FeatureDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    /**
     * Kind 22 here and kind 22 in PatternDefinitions are separate cases, because each class
     * switches only on its own kind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // Both arguments come from the scope by reified type. The reducer's lookup key is
        // therefore the erased class Function2, not the state and action types.
        22 -> ActionDispatcher<PasswordChangeState, PasswordInputAction>(
            scope.get<StateHolder<PasswordChangeState>>(),
            scope.get<(PasswordChangeState, PasswordInputAction) -> PasswordChangeState>(),
        )
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** The password strength rules. */
class PatternDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // Needs nothing from the scope.
        22 -> PasswordPatterns()
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** The screen's reducer. */
class ReducerDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // Takes no arguments, so this kind can be built before anything else in the scope exists.
        20 -> PasswordReducer()
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** The screen's store: the scope's state and effect channel with the screen's side effects. */
class StoreDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // The type arguments are the base Action, UiState2 and UiEffect types, not the password
        // screen's own types.
        23 -> buildStore<Action, UiState2, UiEffect> {
            // Looked up by the raw class, so whatever the scope holds under ObservableState is
            // used, whatever its type argument.
            state = scope.get(ObservableState::class)
            events = scope.get(EventChannel::class)
            // All five side effects are resolved at the time the store is built. A missing
            // definition fails store creation, and they are handed over in this listed order.
            actionQueue.addSideEffects(
                scope.get<PasswordStateSideEffect>(),
                scope.get<NewPasswordTextChangedSideEffect>(),
                scope.get<RepeatPasswordTextChangedSideEffect>(),
                scope.get<ChangePasswordHandler>(),
                scope.get<DispatchEventSideEffect>(),
            )
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Changes the 2FA password on the server. */
class UseCaseDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // The single constructor argument is resolved from the scope by its inferred parameter
        // type.
        25 -> UpdateCredentialsUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}

/** Checks a password against the strength rules. */
class ValidatorDefinitions<T>(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, parameters: ParametersHolder): T = when (kind) {
        // Gets its single dependency the same way, by the constructor's parameter type.
        21 -> ValidatePasswordStrengthUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    } as T
}
