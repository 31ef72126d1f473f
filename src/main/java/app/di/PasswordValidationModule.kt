package app.di

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.passwordvalidation.PasswordValidationRequestedSideEffect
import app.passwordvalidation.PasswordValidationStartedHandler
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.support.di.registerSupportModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import password.PasswordRepository
import password.PasswordRepositoryImpl
import password.validation2.PasswordAction
import password.validation2.PasswordEvent
import password.validation2.PasswordReducer
import password.validation2.PasswordResult
import password.validation2.PasswordValidationState
import udf.composite.ActionDispatcher
import ui.password.PasswordInputState
import us.calrivo.app.twofa.validation.PasswordValidationFragment
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState

/**
 * The two-factor password check (the nav graph's passwordValidationFragment): the password hashing on the 2FA API,
 * and the screen's scope with its state, reducer, channel, both side effects and store, and the support store
 * tagged with the password check as its source. The scope the first commit declares for this screen
 * (Jk/CommonFeedItemElementKt case 8) builds another store than the one the fragment resolves.
 */
val passwordValidationModule: Module = module {
    single<PasswordRepository> { PasswordRepositoryImpl(get(), get()) }
    scope<PasswordValidationFragment> {
        scoped<ObservableState<PasswordValidationState>> {
            ObservableState(PasswordValidationState(PasswordInputState("", false, false), ButtonState.DISABLED, null, "Password_Validation"))
        } binds arrayOf(StateHolder::class, ObservableState::class)
        scoped { ActionDispatcher<PasswordValidationState, PasswordAction>(get(), PasswordReducer()) }
        scoped<EventChannel<PasswordResult>> { EventChannel() } bind EffectHandler::class
        scoped { PasswordValidationStartedHandler(get()) }
        scoped { PasswordValidationRequestedSideEffect(get(), get(), get()) }
        scoped<JetpackStatefulStore<PasswordEvent, PasswordValidationState, PasswordResult>> {
            buildStore<PasswordEvent, PasswordValidationState, PasswordResult> {
                state = get(); events = get()
                actionQueue.addSideEffects(get<PasswordValidationStartedHandler>(), get<PasswordValidationRequestedSideEffect>())
            }
        }
        registerSupportModule(this, SupportScreenSource.TFAPasswordCheck)
    }
}
