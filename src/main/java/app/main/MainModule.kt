/*
 * Wires the main screen for each MainActivity scope. A LiveDataStateObservable holding
 * MainStoreState and the side effects go into one CompositeStore, which routes each action to the
 * side effect registered for its class. MainViewModel is built from definitions resolved in this
 * scope, alongside helpers (deep-link callback, clock, push settings, bottom-bar callbacks) and
 * the use cases the store runs. Scoped definitions give one instance per activity scope, shared by
 * everything resolved from it.
 */
package app.main

import app.deeplink.ActivityStartSideEffect
import app.deeplink.AuthRequestSideEffect
import app.deeplink.CardsListViewRequestSideEffect
import app.deeplink.CdpTrackEffectHandler
import app.deeplink.DeeplinkEffectHandler
import app.deeplink.ForwardEventEffectHandler
import app.deeplink.LoadingStateSideEffect
import app.deeplink.NavigationSideEffect
import app.deeplink.ShowLoadingSideEffect
import app.deeplink.SimpleEventEffectHandler
import app.deeplink.StateObservableUpdateSideEffect
import app.deeplink.StringEventSideEffect
import app.deeplink.TermsOfUseOpenSideEffect
import app.main2.MainStoreState
import app.main2.MainViewModel
import app.main2.NavigationEvent
import app.mvi.Action
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.screens.ParameterMatcher
import deeplink.Clock
import deeplink.DeepLinkCallback
import kotlinx.coroutines.channels.Channel
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import udf.composite.CompositeStore
import udf.composite.SideEffects
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import usecase.PushSettingsUpdater
import app.eula.NextStartStepUseCase
import bto.view.usecase.FetchBtoUseCase
import domain.deviceinfo.DeviceInfoUseCase
import linkopener.ProfileRepository
import org.koin.android.ext.koin.androidContext
import usecase.GetServerSettingsUseCase
import usecase.IsAuthorizedUseCase
import usecase.IsCurrentUserUseCase

/**
 * The main screen's scope: its store (state, navigation events and the side effects of each
 * action), its view model, and what MainActivity injects.
 */
val mainModule = module {
    scope<MainActivity> {
        // The screen starts on the feed tab, not yet initialized, with the tab bar hidden.
        scoped { LiveDataStateObservable(MainStoreState(false, false, TabBarItem.FEED, "Main")) } bind StateHolder::class
        // Also bound as EffectHandler, so asking this scope for an EffectHandler returns this
        // navigation-event dispatcher.
        scoped { CommonDataEventDispatcher<NavigationEvent>() } bind EffectHandler::class

        // scopedOf builds each side effect through its constructor, resolving every parameter from
        // the scope by type; a parameter with no definition fails only when that side effect is
        // first requested.
        scopedOf(::AuthRequestSideEffect)
        scopedOf(::CardsListViewRequestSideEffect)
        scopedOf(::ForwardEventEffectHandler)
        scopedOf(::ActivityStartSideEffect)
        scopedOf(::DeeplinkEffectHandler)
        scopedOf(::StringEventSideEffect)
        scopedOf(::TermsOfUseOpenSideEffect)
        scopedOf(::StateObservableUpdateSideEffect)
        scopedOf(::LoadingStateSideEffect)
        scopedOf(::SimpleEventEffectHandler)
        scopedOf(::NavigationSideEffect)
        scopedOf(::ShowLoadingSideEffect)
        scopedOf(::CdpTrackEffectHandler)

        // One side effect per action class; an action without one fails in the store.
        scoped {
            // The state holder is fetched by its concrete type; the StateHolder binding above is
            // an extra lookup key for the same instance.
            CompositeStore(
                get<LiveDataStateObservable<MainStoreState>>(),
                SideEffects.Builder<Action>().apply {
                    // Each side effect comes from this scope, so the store shares the instances
                    // that any other definition here receives.
                    addSideEffects(
                        get<AuthRequestSideEffect>(),
                        get<CardsListViewRequestSideEffect>(),
                        get<ForwardEventEffectHandler>(),
                        get<ActivityStartSideEffect>(),
                        get<DeeplinkEffectHandler>(),
                        get<StringEventSideEffect>(),
                        get<TermsOfUseOpenSideEffect>(),
                        get<StateObservableUpdateSideEffect>(),
                        get<LoadingStateSideEffect>(),
                        get<SimpleEventEffectHandler>(),
                        get<NavigationSideEffect>(),
                        get<ShowLoadingSideEffect>(),
                        get<CdpTrackEffectHandler>(),
                    )
                }.registry,
            )
        }
        // Its three arguments are resolved by type from this scope when the view model is first
        // created.
        viewModel { MainViewModel(get(), get(), get()) }

        scoped { ParameterMatcher(get(), get()) }
        scoped { Clock() }
        // A conflated channel keeps only the newest deep link: one not yet received is replaced by
        // the next, and sending never suspends.
        scoped { DeepLinkCallback(Channel(Channel.CONFLATED)) }
        scoped { PushSettingsUpdater(get(), get()) }
        // The screens that draw behind the bars or keep the old opaque colours join these lists as
        // they come into the app.
        scoped { BottomBarFragmentCallbacks(emptyList(), emptyList(), emptyList()) }
        // androidContext() is the Context registered when Koin started, not the MainActivity.
        scoped { ProfileRepository(androidContext()) }

        // The use cases only the main store runs.
        scopedOf(::IsAuthorizedUseCase)
        // Like the rest of the block, each use case is created once per activity scope and reused
        // by every definition that asks for it.
        scopedOf(::IsCurrentUserUseCase)
        scopedOf(::NextStartStepUseCase)
        scopedOf(::FetchBtoUseCase)
        scopedOf(::GetServerSettingsUseCase)
        scopedOf(::DeviceInfoUseCase)
    }
}
