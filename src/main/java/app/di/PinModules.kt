package app.di

import app.auth.verification.ConfirmPinUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.pincode.ContentState
import app.pincode.PinCodeState
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.ui.about.StringAppender
import auth.pincode2.AuthPinCodeState
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import pincode.sideeffect2.ForgotPinClickedSideEffect
import pincode.sideeffect2.OnCancelAuthorizationClickedSideEffect
import pincode.sideeffect2.PinCodeEnteredSideEffect
import pincode.sideeffect2.PinStateResetSideEffect
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen

/**
 * The PIN signing, and the PIN sign-in screen's scope as app.di5.ModuleLambda case 4 declares it (that dispatcher is out of the build),
 * from the same definition bodies: the effect channel, the four side effects, the PIN check and the store. The
 * initial state's body there (app.di3.ModuleDefinition2 case 19, out of the build) builds another version's state;
 * this one starts "Auth_Pincode" with an empty 4-digit PIN as that body does.
 */
@Suppress("UNCHECKED_CAST")
val authPinCodeModule: Module = module {
    scope<AuthPinCodeScreen> {
        scoped<ObservableState<AuthPinCodeState>> {
            ObservableState(AuthPinCodeState(PinCodeState("", 4, ContentState.IdleState), false, "Auth_Pincode"))
        } binds arrayOf(StateHolder::class, ObservableState::class)
        scoped<EventChannel<*>> { StringAppender.create(this, it) } binds arrayOf(EventChannel::class, EffectHandler::class)
        // Its body's class there, app.di.ServiceDefinition (case 18), exists nowhere.
        scoped { OnCancelAuthorizationClickedSideEffect(get(), get(), get(), get()) }
        scoped { ServiceDefinitions(19)(this, it) as PinCodeEnteredSideEffect }
        scoped { DefinitionFactory(16)(this, it) as ForgotPinClickedSideEffect }
        scoped { ModuleDefinitions(21)(this, it) as PinStateResetSideEffect }
        scoped { ModuleDefinition(19)(this, it) as ConfirmPinUseCase }
        scoped { ModuleDefinition2(21)(this, it) as JetpackStatefulStore<*, *, *> }
    }
}
