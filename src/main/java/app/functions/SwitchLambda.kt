/*
 * A single Function1 whose type code picks which body runs. Codes 0 and 5 return changed copies of
 * screen states, 6 pulls out a user id, and 7 asks for a logout token. Codes 2 through 4 register
 * Koin definitions on a Module, and any other code, 1 included, only casts its argument to String.
 * The caller must pass the argument type the chosen code expects, because each branch casts its
 * argument and a mismatch throws ClassCastException. Only the state and id branches return a
 * meaningful value; the rest return Unit.
 */
package app.functions

import app.pincode.ContentState
import app.user.UserEntity
import email.verification.presentation.EnterEmailCodeState
import us.calrivo.ui.entity.button.ButtonState
import analytics.events.EventBuilder
import analytics.events.ScopedTokenProvider
import auth.pincode2.AuthPinCodeState
import kotlin.Function1
import app.di2.DefinitionDispatcher
import app.di2.DefinitionFactory
import app.di2.DefinitionFactory2
import app.di2.ChargeChallengeRepositoryImpl as DefinitionFactory3
import app.di2.DefinitionProvider
import app.di2.DefinitionSupplier
import app.di2.DependencyDefinition
import app.di2.ServiceDefinition
import app.di3.DefinitionLambda
import app.di4.DefinitionProducer
import app.di4.DefinitionDispatcher as KoinDefinitionDispatcher
import app.di4.ServiceDefinitionFactory
import app.di4.ServiceDefinition as ServiceDefinitions
import app.gateway.Gateway
import app.push2.GatewayImpl
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.support.di.registerSupportModule
import uploads.UpdateChecker
import emailauth.PerformEmailVerificationUseCase
import app.work.WorkManagerProvider
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.ScreenTrack
import sideeffect2.RequestCodeAgainSideEffect
import sideeffect2.RequestCodeAgainStartTimer
import sideeffect2.UpdateCodeSideEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import media.viewed.VideoViewWorkScheduler
import timer.DurationTimerManager
import udf.composite.ActionDispatcher
import upload2.ChallengeHolder
import upload2.UploadEvents
import upload2.UploadStatusObservable
import us.calrivo.auth.email.ui.confirm.AuthEmailCodeConfirmScreen
import us.calrivo.core.firebase.push.PushMessageHandler
import us.calrivo.support.controller.SupportScreenSource
import kotlin.Function2
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * The code is fixed at construction, so an instance always runs the same branch; instances built
 * with different codes act as different lambdas.
 */
internal class SwitchLambda(private val type: Int) : Function1<Any, Any>
{
    /**
     * Needed for the casts to Definition with type arguments, which cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any): Any
    {
        // Each type value selects the body of a different lambda
        when(type)
        {
            // Returns a new state with the resend button active and the timer hidden. All other
            // fields carry over through copy, and the input is left as it was.
            0 -> {
                val it: EnterEmailCodeState = it as EnterEmailCodeState;
                return it.copy(
                    resendCodeButtonState = ButtonState.ACTIVE,
                    isTimerVisible = false
                )
            }

            // Empties the entered pin and sets its content to loading. The nested copy keeps every
            // other pin and screen field.
            5 -> {
                val it: AuthPinCodeState = it as AuthPinCodeState
                return it.copy(
                    pinCodeState = it.pinCodeState.copy(
                        value = "",
                        contentState = ContentState.LoadingState
                    )
                )
            }
            // Gives back only userId, not the entity.
            6 -> {
                val it: UserEntity = it as UserEntity
                return it.userId
            }
            // The token returned by tokenFor is neither kept nor returned. The cast throws if the
            // nested Logout provider is not a ScopedTokenProvider.
            7 -> {
                val it = it as EventBuilder
                (it.tokens.nested("Logout") as ScopedTokenProvider).tokenFor("Explicit")
                return Unit
            }

            // Adds one app-wide single plus a scope keyed to AuthEmailCodeConfirmScreen. Each
            // scoped definition yields one instance per scope instance, so objects resolved within
            // one screen scope share the timer, state and store.
            2 -> {
                val it = it as Module;
                it.single<PerformEmailVerificationUseCase>(definition = DefinitionDispatcher(13) as Definition<PerformEmailVerificationUseCase>)
                it.scope<AuthEmailCodeConfirmScreen> {
                    scoped<DurationTimerManager>(definition = ServiceDefinition(11) as Definition<DurationTimerManager>)
                    scoped<AuthEmailCodeConfirmState>(definition = ServiceDefinitionFactory(11) as Definition<AuthEmailCodeConfirmState>)
                    // One instance answers for both StateHolder and ObservableState, so lookups
                    // by either type share the same object within the scope.
                    scoped<StateHolder<*>>(definition = KoinDefinitionDispatcher(11) as Definition<StateHolder<*>>) binds
                        arrayOf(StateHolder::class, ObservableState::class)
                    // Koin keys this by the Function2 class alone, because type arguments are
                    // erased, so lookups must ask for that exact type.
                    scoped<Function2<Any?, Any?, Any?>>(definition = ServiceDefinitions(8) as Definition<Function2<Any?, Any?, Any?>>)
                    scoped<ActionDispatcher<*, *>>(definition = DefinitionProducer(9) as Definition<ActionDispatcher<*, *>>)
                    // (Keys and builders were crossed: ChargeChallengeRepositoryImpl(11) builds this store,
                    // DefinitionLambda(12) the effect channel, app.di4.DefinitionDispatcher(11) the state.)
                    scoped<JetpackStatefulStore<*, *, *>>(definition = DefinitionFactory3(11) as Definition<JetpackStatefulStore<*, *, *>>)
                    scoped<RequestCodeAgainSideEffect>(definition = DefinitionProvider(9) as Definition<RequestCodeAgainSideEffect>)
                    scoped<RequestCodeAgainStartTimer>(definition = DefinitionFactory(9) as Definition<RequestCodeAgainStartTimer>)
                    scoped<UpdateCodeSideEffect>(definition = DefinitionSupplier(9) as Definition<UpdateCodeSideEffect>)
                    scoped<ScreenTrack>(definition = DefinitionFactory2(12) as Definition<ScreenTrack>)
                    // bind adds EffectHandler as a second type, so EffectHandler lookups in this
                    // scope get the same channel instance.
                    scoped<EventChannel<*>>(definition = DefinitionLambda(12) as Definition<EventChannel<*>>) bind EffectHandler::class
                    // Passes this scope's DSL to registerSupportModule with the confirm-by-email
                    // source, so whatever it registers belongs to the same screen scope.
                    registerSupportModule(this, SupportScreenSource.ConfirmCodeByEmail);
                }
                return Unit
            }

            // Gateway and GatewayImpl are registered as two singles, each with its own definition
            // and type key.
            3 -> {
                val it = it as Module
                it.single<PushMessageHandler>(definition = DefinitionProvider(14) as Definition<PushMessageHandler>)
                it.single<Gateway>(definition = DefinitionFactory(12) as Definition<Gateway>)
                it.single<GatewayImpl>(definition = DefinitionSupplier(13) as Definition<GatewayImpl>)
                return Unit
            }

            // Koin builds each of these six singles at most once, by default when it is first
            // resolved.
            4 -> {
                val it: Module = it as Module
                it.single<WorkManagerProvider>(definition = DefinitionProvider(17) as Definition<WorkManagerProvider>)
                it.single<UpdateChecker>(definition = DefinitionFactory(15) as Definition<UpdateChecker>)
                it.single<UploadStatusObservable>(definition = DefinitionSupplier(16) as Definition<UploadStatusObservable>)
                it.single<ChallengeHolder>(definition = DependencyDefinition(17) as Definition<ChallengeHolder>)
                it.single<UploadEvents>(definition = DefinitionDispatcher(21) as Definition<UploadEvents>)
                it.single<VideoViewWorkScheduler>(definition = DefinitionFactory2(20) as Definition<VideoViewWorkScheduler>)
                return Unit
            }

            else -> {
                // Fails with ClassCastException unless the argument is a String. Otherwise the
                // value goes unused and Unit is returned.
                it as String
                return Unit
            }
        }
    }
}
