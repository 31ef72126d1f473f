@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore
import app.di3.UploadVideoLambda
import app.support.di.registerSupportModule
import app.twofa.disable.BrateNexRequestedSideEffect
import app.twofa.disable.BrateNexStateSideEffect
import app.twofa.navigation.TwoFaModule
import app.twofa.sideeffect.DownloadWebLinksUseCase
import bratenex.BrateNexEffect
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import twofa.domain.DisablePasswordUseCase
import ui.password.PasswordInputState
import us.calrivo.app.twofa.disable.BrateNexFragment
import us.calrivo.support.controller.SupportScreenSource
import us.calrivo.ui.entity.button.ButtonState

/**
 * What the two-factor screens resolve and no module of the tree declares: the onboarding link the settings sheet opens,
 * and the disable screen's scope (its state, channel, both side effects, the store as app.di3.UploadVideoLambda case 1
 * builds it, and the support store tagged with the disable screen as its source).
 */
private val twoFaScreensModule: Module = module {
    single { DownloadWebLinksUseCase(get(), get()) }
    single { DisablePasswordUseCase(get(), get(), get()) }
    scope<BrateNexFragment> {
        scoped<ObservableState<BrateNexState>> {
            ObservableState(BrateNexState(PasswordInputState("", false, false), ButtonState.DISABLED, null, "Disable_TwoFA"))
        } binds arrayOf(StateHolder::class, ObservableState::class)
        scoped<EventChannel<BrateNexEffect>> { EventChannel() } bind EffectHandler::class
        scoped { BrateNexRequestedSideEffect(get(), get(), get()) }
        scoped { BrateNexStateSideEffect(get()) }
        scoped<JetpackStatefulStore<BrateNexEvent, BrateNexState, BrateNexEffect>> {
            val scope = this
            buildStore<BrateNexEvent, BrateNexState, BrateNexEffect> { UploadVideoLambda(1, scope)(this) }
        }
        registerSupportModule(this, SupportScreenSource.TFADisable)
    }
}

/**
 * The two-factor settings sheet's module (app.sideeffects.StateUpdateLambda case 6), the screens above, the create-password
 * scope and the change-password screen's (app.stores.storeModule).
 */
val twoFaModules: List<Module> = listOf(TwoFaModule.module, twoFaScreensModule, twoFaEmailModule, enterEmailCodeModule, auth.twofa.TwoFaDestinations.destinations, app.stores.storeModule)
