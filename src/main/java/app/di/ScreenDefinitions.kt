package app.di

import app.account.AccountEffect
import app.banner2.BtoViewState
import app.banner2.OpenLinkEffect
import app.bto.banner.BtoBannerEventHandler
import app.bto.banner.LoadingFailedSideEffect
import app.mvi.Action
import app.mvi.EffectHandler
import app.profile.sideeffects.InitializeScreenSideEffect
import app.store.EventChannel
import app.store.JetpackStatefulStore
import auth.email.effect.EmailTrackAndDispatchEffect
import auth.email.effect.EmailTrackEffect
import challenge.media.ui.ChallengeMediaListViewModel
import challenge.videolist.ChallengeVideoListViewModel
import medialist.ChallengeMediaAdapter
import org.koin.core.parameter.ParametersHolder
import udfandroid.CommonDataEventDispatcher
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named
import view.state.StoreViewModel

/**
 * Scoped screen parts of app/alerts/ModuleDispatcher's modules; [id] picks the definition.
 * 10: e-mail login retry tracking, 22: BTO banner redirects, 26: manage-account effect channel,
 * 27: the challenge media grid's adapter.
 */
class ScopedDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        10 -> EmailTrackAndDispatchEffect(scope.get(), scope.get())
        22 -> BtoBannerEventHandler(
            scope.get(), scope.get(), scope.get<EventChannel<OpenLinkEffect>>(),
            scope.get(), scope.get(), scope.get(), scope.get(),
        )
        26 -> EventChannel<AccountEffect>()
        27 -> ChallengeMediaAdapter()
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/**
 * Side effects and stores of app/alerts/ModuleDispatcher's screen scopes; [id] picks the definition.
 */
class StoreDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        17 -> LoadingFailedSideEffect(scope.get(), scope.get(), scope.get<EventChannel<OpenLinkEffect>>(), scope.get(), scope.get())
        20 -> InitializeScreenSideEffect(scope.get(), scope.get(), scope.get<EventChannel<AccountEffect>>())
        // The challenge media list's store: pages the challenge's videos into the local media cache (the one named
        // "LOCAL_VIDEOS_CACHE" in WebModules, which the feed reads).
        21 -> ChallengeVideoListViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(named("LOCAL_VIDEOS_CACHE")))
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/**
 * View models and tracking side effects of app/alerts/ModuleDispatcher's screen scopes.
 */
class ViewModelDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        12 -> EmailTrackEffect(scope.get())
        22 -> StoreViewModel(scope.get<JetpackStatefulStore<Action, BtoViewState, OpenLinkEffect>>())
        // The list view model shows the store's LiveData-backed state (see udf.viewmodel.StateHolder).
        25 -> {
            val store = scope.get<ChallengeVideoListViewModel>()
            ChallengeMediaListViewModel(
                scope.get<EffectHandler<ChallengeVideoListViewModel.Event>>() as CommonDataEventDispatcher<ChallengeVideoListViewModel.Event>,
                store,
                store.stateHolder as udf.viewmodel.StateHolder<ChallengeVideoListViewModel.ChallengeVideoState>,
            )
        }
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}
