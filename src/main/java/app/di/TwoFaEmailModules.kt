/*
 * Declares two Koin modules for e-mail code screens, each a fragment scope that holds a starting
 * state with a six-character code input, one effect channel, a coroutine timer, side effects, a
 * store, a view model factory and the support registration. Everything scoped lives only as long
 * as its fragment's scope, so each opening of a screen gets fresh instances. Stores and side
 * effects draw on the state, channel and timer declared in the same scope. The add-e-mail module
 * also binds one app-wide ProfileRemoteSource.
 */
@file:Suppress("UNCHECKED_CAST")

package app.di

import app.emailverification.VerificationCodeForEmailApi
import app.functions.EmailAddCodeSideEffect
import app.functions.EmailAddHandler
import app.myprofile.domain.UpdateMyProfileUseCase
import app.profile.remote.ProfileRemoteSource
import auth.emailcode.EnterEmailCodeFragmentArgs
import email.add.data.EmailAddRepositoryImpl
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EnterEmailCodeState
import enterCode.EnterCodeViewModel
import us.calrivo.app.email.add.code.EnterEmailCodeFragment
import app.emailverification.VerificationCodeForEmailRepositoryImpl
import app.mvi.Action
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.navigation3.StoreModuleInit
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.support.di.registerSupportModule
import code.confirmation.sideeffect.InitializeScreenSideEffect
import code.confirmation.sideeffect.ResendVerificationCodeSideEffect
import code.confirmation.sideeffect.UpdateCodeSideEffect
import codeinput.CodeInputState
import codeinput.EmailFieldState
import email.codeconfirmation.ConfirmationViewModel
import email.verification.confirmation.ConfirmationAction
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.ConfirmationReducer
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import timer.CoroutineTimer
import timer.TimedLoop
import twofa.TwoFaRemoteApi
import udf.composite.ActionDispatcher
import us.calrivo.app.email.verification.code.confirmation.EmailVerificationCodeConfirmationFragment
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState
import kotlin.time.Duration

/**
 * The e-mail code check of the 2FA enable step: its state (a six-digit code, as the server sends), reducer, the
 * 2FA e-mail code API, the side effects app.navigation3.StoreModuleInit puts on the code-confirmation store, and the
 * view model the fragment resolves from its scope.
 */
val twoFaEmailModule: Module = module {
    scope<EmailVerificationCodeConfirmationFragment> {
        // Resolved from the Retrofit qualified "LightRetrofit"; Koin fails this definition if no
        // Retrofit carries that qualifier.
        scoped { get<Retrofit>(named("LightRetrofit")).create(VerificationCodeForEmailApi::class.java) }
        // Any definition in this scope asking for TwoFaRemoteApi gets this repository.
        scoped<TwoFaRemoteApi> { VerificationCodeForEmailRepositoryImpl(get(), get()) }
        scoped<ObservableState<EmailVerificationCodeConfirmationState>> {
            // Starts with empty text, a disabled button, a zero timer duration, no field error, an
            // empty code of length 6 and the screen name "Confirm_Code_By_Email".
            ObservableState(
                EmailVerificationCodeConfirmationState(
                    "", ButtonState.DISABLED, Duration.ZERO, false, EmailFieldErrorEntity.NONE,
                    CodeInputState("", 6, EmailFieldState.EmailField(true)), "Confirm_Code_By_Email",
                )
            )
        } binds arrayOf(StateHolder::class, ObservableState::class)
        // The extra EffectHandler binding makes side effects that ask for EffectHandler and parts
        // that ask for EventChannel share this one channel per scope.
        scoped<EventChannel<ConfirmationEffect>> { EventChannel() } bind EffectHandler::class
        // Each scope gets its own ConfirmationReducer instance inside the dispatcher.
        scoped { ActionDispatcher<EmailVerificationCodeConfirmationState, ConfirmationAction>(get(), ConfirmationReducer()) }
        // One timer per scope, so a countdown does not outlive the fragment's scope.
        scoped<TimedLoop> { CoroutineTimer() }
        scoped { InitializeScreenSideEffect(get(), get(), get(), get(), get()) }
        scoped { ResendVerificationCodeSideEffect(get(), get(), get(), get()) }
        scoped { UpdateCodeSideEffect(get(), get(), get(), get()) }
        scoped<JetpackStatefulStore<Action, EmailVerificationCodeConfirmationState, ConfirmationEffect>> {
            // The cast is unchecked under the file-level suppression, so a wrong type argument
            // shows only when the store's values are used.
            buildStore(StoreModuleInit(this, 2)) as JetpackStatefulStore<Action, EmailVerificationCodeConfirmationState, ConfirmationEffect>
        }
        // A factory, so each resolve builds a new view model, while the scoped parts it draws on
        // stay single per scope.
        factory { ConfirmationViewModel(get()) }
        // Tags this scope's support definitions with ConfirmCodeByEmail as their source.
        registerSupportModule(this, SupportScreenSource.ConfirmCodeByEmail)
    }
}

/**
 * The add-e-mail code screen's scope (app.koin.modules.ModuleSetup case 6, out of the build: the definition
 * dispatchers it names exist nowhere): its state, effects, timer, the code and resend side effects on the add-e-mail
 * API, the store and the view model, built with the screen's navigation arguments.
 */
val enterEmailCodeModule: Module = module {
    // The add-e-mail API's repository; the e-mail screen's scope (app.myprofile.LambdaDispatcher case 8) uses it too.
    single<ProfileRemoteSource> { EmailAddRepositoryImpl(get(), get()) }
    scope<EnterEmailCodeFragment> {
        scoped<ObservableState<EnterEmailCodeState>> {
            // Starts with a disabled button, empty text, no field error, a zero timer duration, an
            // empty code of length 6, both trailing flags false and the name "Enter_Email_Code".
            ObservableState(
                EnterEmailCodeState(
                    ButtonState.DISABLED, "", EmailFieldErrorEntity.NONE, false, Duration.ZERO,
                    CodeInputState("", 6, EmailFieldState.EmailField(true)), false, false, "Enter_Email_Code",
                )
            )
        } binds arrayOf(StateHolder::class, ObservableState::class)
        // Bound as EffectHandler too, so the handlers and the store share one channel.
        scoped<EventChannel<EmailAddEffect>> { EventChannel() } bind EffectHandler::class
        scoped<TimedLoop> { CoroutineTimer() }
        // Built per scope, unlike the app-wide ProfileRemoteSource declared above.
        scoped { UpdateMyProfileUseCase(get(), get()) }
        scoped { EmailAddHandler(get(), get(), get(), get(), get()) }
        scoped { EmailAddCodeSideEffect(get(), get(), get(), get(), get()) }
        scoped { app.functions.InitializeScreenSideEffect(get(), get()) }
        scoped<JetpackStatefulStore<Action, EnterEmailCodeState, EmailAddEffect>> {
            // The store takes its state and events from this scope's definitions above, so those
            // must stay declared here.
            buildStore {
                state = get()
                events = get()
                // The side effects are registered in this order: screen start, add handler, code
                // entry.
                actionQueue.addSideEffects(get<app.functions.InitializeScreenSideEffect>(), get<EmailAddHandler>(), get<EmailAddCodeSideEffect>())
            }
        }
        // The caller must pass the navigation arguments, e.g. parametersOf(args); without them
        // destructuring the first parameter fails.
        factory { (args: EnterEmailCodeFragmentArgs) -> EnterCodeViewModel(get(), args.email, args.isTwoFa, args.isExternalFlow) }
        // Reuses the confirmation screen's source tag, so support opened here reports
        // ConfirmCodeByEmail as well.
        registerSupportModule(this, SupportScreenSource.ConfirmCodeByEmail)
    }
}
