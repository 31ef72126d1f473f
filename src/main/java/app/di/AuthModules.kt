package app.di

import agreements.AgreementsReducer
import agreements.AgreementsState
import agreements.OpenUrlAction
import agreements.widget.AgreementsWidget
import app.alerts.ModuleDispatcher
import app.mvi.Action
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import auth.agreement.sideeffect.DispatchEventSideEffect
import auth.agreement.sideeffect.InitializeSideEffect
import udf.composite.ActionDispatcher
import us.calrivo.auth.compose.auth.method.AuthMethodSelectionScreen
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The e-mail sign-in screen: its request use case, the value fetcher and the AuthEmailScreen scope
 * (app.alerts.ModuleDispatcher case 3).
 */
@Suppress("UNCHECKED_CAST")
val authEmailModule: Module = module(moduleDeclaration = ModuleDispatcher(3) as Module.() -> Unit)

/** The e-mail code screen: the verification use case and the AuthEmailCodeConfirmScreen scope (app.functions.SwitchLambda case 2). */
@Suppress("UNCHECKED_CAST")
val authEmailCodeModule: Module = module(moduleDeclaration = app.functions.SwitchLambda(2) as Module.() -> Unit)

/**
 * The agreements block of the sign-in method screen, which its view model (app.di4.ServiceDefinitionFactory case 12)
 * takes from the screen's scope: the store loads the document links on DismissAction and hands a tapped link out.
 */
val authAgreementsModule: Module = module {
    scope<AuthMethodSelectionScreen> {
        scoped {
            val state = ObservableState(AgreementsState("", "", "", "AuthMethodSelection"))
            val events = EventChannel<OpenUrlAction>()
            AgreementsWidget(buildStore<Action, AgreementsState, OpenUrlAction> {
                this.state = state
                this.events = events
                actionQueue.addSideEffects(
                    InitializeSideEffect(ActionDispatcher(state, AgreementsReducer()), get()),
                    DispatchEventSideEffect(events),
                )
            })
        }
    }
}

// twoFaModules: the two-factor settings sheet and the disable screen (app/di/TwoFaModules.kt).
val authModules: List<Module> = listOf(authEmailModule, authEmailCodeModule, authAgreementsModule, passwordValidationModule, authPinCodeModule) + twoFaModules +
    // The sign-in dialog the feed opens after the account is deleted.
    us.calrivo.auth.android.login.loginModule +
    // The 2FA password step's scope (app.di9.AppModuleInitializer case 2) and add phone's (app.functions.KoinModuleLambda case 1).
    network.clients.ApiClientHolder.apiClient + app.comments.ui.ServiceProvider.service +
    // The age survey's scope (app.di8.KoinModuleConfigurator case 9).
    module(moduleDeclaration = app.di8.KoinModuleConfigurator(9) as Module.() -> Unit)
