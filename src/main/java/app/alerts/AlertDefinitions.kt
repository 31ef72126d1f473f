package app.alerts

import app.account.AccountAction
import app.account.AccountReducer
import app.account.ManageAccountState
import app.banner2.BannerAction
import app.banner2.BtoViewState
import app.bto.banner.BtoBannerCloseHandler
import app.mvi.StateHolder
import app.repository.api.ApiService
import app.store.EventChannel
import app.store.ObservableState
import auth.email.AuthEmailAction
import auth.email.AuthEmailEffect
import auth.email.AuthEmailState
import auth.email.effect.LoginSideEffect
import auth.email.effect.SubmitStateEffect
import challenge.videolist.ChallengeStageMapper
import challenge.videolist.ChallengeVideoListViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import timer.CoroutineTimer
import udf.composite.ActionDispatcher
import udfandroid.CommonDataEventDispatcher
import us.calrivo.R

/**
 * The definitions [ModuleDispatcher]'s modules register under the name ModuleDefinitions
 * (its own lambda group: app.di.ModuleDefinitions builds other classes under the same ids).
 * [id] picks the definition; the module casts the result to the type it registers.
 */
class AlertModuleDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        // The settings API runs on the light Retrofit setup but through its own named client.
        10 -> scope.get<Retrofit>(named("LightRetrofit")).newBuilder()
            .client(scope.get<OkHttpClient>(named("ApiSettingsOkHttpClient")))
            .build()
            .create(ApiService::class.java)
        // The e-mail login screen's effect channel.
        11 -> EventChannel<AuthEmailEffect>()
        // The BTO banner's state updater: the banner reducer applied to the scope's state.
        21 -> ActionDispatcher<BtoViewState, BannerAction>(
            scope.get<StateHolder<BtoViewState>>(),
            scope.get<(BtoViewState, BannerAction) -> BtoViewState>(),
        )
        // The manage-account screen starts with no phone or e-mail until its initialisation loads them.
        24 -> ObservableState(ManageAccountState(phoneNumber = "", email = "", screenName = "ManageAccount"))
        // Columns of the challenge media grid.
        25 -> scope.androidContext().resources.getInteger(R.integer.challenge_media_columns)
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/**
 * The definitions [ModuleDispatcher]'s modules register under the name ServiceDefinitions
 * (app.di.ServiceDefinitions builds other classes under the same ids).
 */
class AlertServiceDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        // A client of its own for the settings API, built on the light client's setup.
        11 -> scope.get<OkHttpClient>(named("LightOkHttpClient")).newBuilder().build()
        12 -> SubmitStateEffect(scope.get<ActionDispatcher<AuthEmailState, AuthEmailAction>>())
        25 -> CoroutineTimer()
        28 -> AccountReducer()
        29 -> ChallengeStageMapper
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}

/**
 * The definitions [ModuleDispatcher]'s modules register under the name DependencyFactory
 * (app.di.DependencyFactory builds other classes under the same ids).
 */
class AlertDependencyFactory<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        10 -> LoginSideEffect(
            scope.get<ActionDispatcher<AuthEmailState, AuthEmailAction>>(),
            scope.get<StateHolder<AuthEmailState>>(),
            scope.get<EventChannel<AuthEmailEffect>>(),
            scope.get(),
            scope.get(),
        )
        21 -> BtoBannerCloseHandler(scope.get<EventChannel<app.banner2.OpenLinkEffect>>(), scope.get<StateHolder<BtoViewState>>())
        25 -> ActionDispatcher<ManageAccountState, AccountAction>(
            scope.get<StateHolder<ManageAccountState>>(),
            scope.get<(ManageAccountState, AccountAction) -> ManageAccountState>(),
        )
        // The challenge media list's event channel (the list view model and its store share it).
        26 -> CommonDataEventDispatcher<ChallengeVideoListViewModel.Event>()
        else -> throw IllegalArgumentException("unknown kind $id")
    } as T
}
