package app.content.region

import actions.ActionProcessor

import analytics.TrackScope

import app.network.ApiResultCallAdapter
import app.network.ListResponseConverterFactory
import app.network.PagingListConverterFactory
import app.network.RestResponseBodyConverterFactory

import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState

import bindings.ComponentBuilders
import bindings.ComponentCreators
import bindings.ComponentFactories
import bindings.ComponentMakers
import bindings.ComponentProviders
import bindings.ComponentRecipes
import bindings.ComponentSuppliers

import connection.ConnectionConfig
import connection.ConnectionErrorHandler
import connection.ConnectionMonitor

import connectivity.ConnectivityObserver

import coroutines.DispatcherProvider

import device.DeviceInfo

import errors.ErrorMapper

import injection.BeanBlueprints
import injection.BeanBuilders
import injection.BeanCreators
import injection.BeanFactories
import injection.BeanMakers
import injection.BeanProviders
import injection.BeanRecipes
import injection.BeanSources
import injection.BeanSuppliers

import installid.InstallIdProvider

import kotlinx.serialization.json.Json

import links.LinkRequest

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds

import passwordcheck.PasswordFormatter
import passwordcheck.PasswordMatcher
import passwordcheck.PasswordPolicy
import passwordcheck.PasswordStrength
import passwordcheck.PasswordValidator

import passwordeffects.PasswordInitSideEffect
import passwordeffects.PasswordInputSideEffect
import passwordeffects.PasswordSubmitSideEffect

import passwordstate.CreatePasswordState

import pinsettings.PinSettingsState

import providers.ServiceBlueprints
import providers.ServiceBuilders
import providers.ServiceCreators
import providers.ServiceFactories
import providers.ServiceMakers
import providers.ServiceProviders
import providers.ServiceRecipes
import providers.ServiceSources
import providers.ServiceSuppliers

import region.api.RegionApi

import app.region2.RegionFilter
import regiondata.RegionRepository

import regioneffects.InitializeSideEffect
import sideeffects.SearchSideEffect
import sideeffects.SetRegionSideEffect
import sideeffects.TrackSideEffect

import regionprefs.RegionPreferences

import regionsource.RegionDataSource

import content.region.ContentRegionState

import regionui.ContentRegionScreen

import remote.RemoteCallExecutor
import remote.RemoteEndpoints
import remote.RemoteServiceProvider

import retrofit2.Retrofit

import screen.ScreenController

import screeneffects.ActionSideEffect
import screeneffects.InitSideEffect
import screeneffects.InputSideEffect
import screeneffects.NavigationSideEffect
import screeneffects.ResultSideEffect

import screenstate.ScreenState

import screenusecases.LoadScreenUseCase
import screenusecases.SubmitScreenUseCase

import serialization.json.JsonConverter

import session.SessionManager
import session.SessionRefresher
import session.SessionStorage

import app.mvi.EffectHandler
import app.mvi.StateHolder

import tokens.TokenStore

import twofasetup.TwoFARepository

import us.calrivo.app.twofa.password.create.TwoFACreatePasswordFragment
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import us.calrivo.entity.navigation.Destination
import us.calrivo.entity.navigation.LinkEntity
import us.calrivo.network.interceptor.pin.DataSigner
import us.calrivo.twofa.controller.settings.PinState
import us.calrivo.videofeed.controller.store.VideosFeedState

// Several module declarations and small callbacks share this function object; caseIndex selects which one runs.
class ModuleConfigurator(val caseIndex: Int) : (Any?) -> Any? {
  /**
   * The argument is cast to the type its case expects, so passing any other type throws
   * ClassCastException; module cases return Unit, while the callback cases return a new value.
   */
  override fun invoke(p1: Any?): Any? {
    return when (caseIndex) {
      0 -> {
        val module = p1 as Module
        // single gives one instance per Koin container, created on first lookup.
        module.single<RegionRepository>(definition = InstanceSuppliers(7))
        module.single<RegionApi>(definition = InstanceMakers(5))
        module.single<RegionPreferences>(definition = InstanceSources(6))
        module.single<RegionDataSource>(definition = InstanceRecipes(6))
        // Scoped instances live as long as the scope opened for a ContentRegionScreen and are
        // shared only within that scope.
        module.scope<ContentRegionScreen> {
          scoped<ContentRegionState>(definition = InstanceBlueprints(5))
          // binds lets StateHolder and ObservableState lookups both resolve to the same instance
          // within one scope.
          scoped<StateHolder>(definition = ServiceMakers(4)) binds arrayOf(StateHolder::class, ObservableState::class)
          scoped<ContentRegionTrack>(definition = ServiceSources(4))
          scoped<TrackSideEffect>(definition = ServiceRecipes(4))
          scoped<SetRegionSideEffect>(definition = ServiceBlueprints(4))
          scoped<SearchSideEffect>(definition = ServiceSuppliers(3))
          scoped<InitializeSideEffect>(definition = ComponentRecipes(5))
          // An EffectHandler lookup in this scope returns this same EventChannel instance.
          scoped<EventChannel>(definition = InstanceFactories(6)) bind EffectHandler::class
          scoped<JetpackStatefulStore>(definition = InstanceBuilders(6))
          scoped<RegionFilter>(definition = InstanceCreators(6))
        }
        // factory builds a new ContentRegionScreen on every lookup.
        module.factory<ContentRegionScreen>(definition = RegionDefinitions.ScreenFactory())
        Unit
      }
      1 -> {
        // This only checks that the argument is an Int; nothing is returned but Unit.
        p1 as Int
        Unit
      }
      2 -> {
        val module = p1 as Module
        // Several InstallIdProvider singles exist, so the qualifier string at each get site must
        // match exactly; an unqualified lookup of InstallIdProvider matches none of these.
        module.single<InstallIdProvider>(named("FIREBASE_INSTALL_ID"), definition = InstanceBlueprints(14))
        module.single<DeviceInfo>(definition = InstanceFactories(12))
        module.single<InstallIdProvider>(named("DEVICE_FINGERPRINT_ID"), definition = ServiceBlueprints(15))
        module.single<InstallIdProvider>(named("DRM_INSTALL_ID"), definition = BeanBlueprints(14))
        module.single<InstallIdProvider>(named("APPSFLYER_INSTALL_ID"), definition = ServiceFactories(13))
        module.single<ConnectionConfig.Provider>(definition = ServiceBuilders(14))
        // Koin keys these by the erased List class, so the qualifier is the only thing that keeps
        // this list apart from INTERCEPTORS.
        module.single<List<*>>(named("CONNECTION_SPEC_LIST"), definition = ServiceCreators(11))
        module.single<Interceptor>(named("ChuckerInterceptor"), definition = ServiceProviders(10))
        module.single<Interceptor>(named("ForceUpdateInterceptor"), definition = ComponentFactories(15))
        module.single<Interceptor>(named("HeadersInterceptor"), definition = ComponentBuilders(12))
        module.single<Interceptor>(named("Add2FASigningInterceptor"), definition = BeanSources(15))
        module.single<Interceptor>(named("LoggingInterceptor"), definition = ComponentCreators(14))
        module.single<Interceptor>(named("CertificateTransparencyInterceptor"), definition = ComponentProviders(12))
        module.single<SessionStorage>(definition = ComponentSuppliers(12))
        // Same erased List key as CONNECTION_SPEC_LIST; only the qualifier tells them apart.
        module.single<List<*>>(named("INTERCEPTORS"), definition = ComponentMakers(10))
        module.single<SessionManager>(definition = ServiceSuppliers(11))
        module.single<TokenStore>(definition = ComponentRecipes(14))
        module.single<SessionRefresher>(definition = InstanceFactories(13))
        module.single<Authenticator>(definition = ServiceSuppliers(10))
        // The Light and Heavy clients, call adapters and Retrofit instances share types and differ
        // only by qualifier.
        module.single<OkHttpClient>(named("LightOkHttpClient"), definition = ComponentRecipes(13))
        module.single<OkHttpClient>(named("HeavyOkHttpClient"), definition = InstanceBuilders(14))
        module.single<ApiResultCallAdapter.Factory>(named("LightResultCallAdapter"), definition = InstanceCreators(13))
        module.single<ApiResultCallAdapter.Factory>(named("HeavyResultCallAdapter"), definition = InstanceProviders(11))
        module.single<RestResponseBodyConverterFactory>(definition = InstanceSuppliers(15))
        module.single<PagingListConverterFactory>(definition = InstanceMakers(13))
        module.single<ListResponseConverterFactory>(definition = InstanceSources(15))
        module.single<Retrofit>(named("LightRetrofit"), definition = InstanceRecipes(13))
        module.single<Retrofit>(named("HeavyRetrofit"), definition = ServiceMakers(13))
        module.single<RemoteServiceProvider>(definition = ServiceSources(15))
        module.single<RemoteEndpoints>(definition = ServiceRecipes(13))
        module.single<RemoteCallExecutor>(definition = BeanFactories(12))
        module.single<DispatcherProvider>(definition = BeanBuilders(12))
        module.single<ConnectivityObserver>(definition = BeanCreators(11))
        module.single<ConnectionMonitor>(definition = BeanProviders(12))
        module.single<ErrorMapper>(definition = BeanSuppliers(13))
        module.single<DataSigner>(definition = BeanMakers(16))
        module.single<ConnectionErrorHandler>(definition = BeanRecipes(14))
        Unit
      }
      3 -> {
        val module = p1 as Module
        module.scope<ScreenController> {
          // Inside a scope, factory still builds a fresh instance on every lookup, while scoped
          // ones are shared for the scope's lifetime.
          factory<ScreenState>(definition = InstanceSuppliers(17))
          scoped<StateHolder>(definition = ServiceMakers(15)) binds arrayOf(StateHolder::class, ObservableState::class)
          // Generic arguments are erased, so this is keyed only as Function2; another unqualified
          // Function2 definition in this scope would collide with it.
          factory<Function2<*, *, *>>(definition = ServiceSources(17))
          factory<ActionProcessor>(definition = ServiceRecipes(15))
          scoped<EventChannel>(definition = ServiceBlueprints(17)) bind EffectHandler::class
          factory<InitSideEffect>(definition = ServiceSuppliers(12))
          scoped<InputSideEffect>(definition = ComponentRecipes(15))
          factory<ActionSideEffect>(definition = InstanceFactories(14))
          factory<ResultSideEffect>(definition = InstanceBuilders(15))
          factory<NavigationSideEffect>(definition = InstanceCreators(15))
          factory<LoadScreenUseCase>(definition = InstanceMakers(15))
          factory<SubmitScreenUseCase>(definition = InstanceSources(17))
          // This is a factory, so each lookup creates a new store, while the StateHolder and
          // EventChannel it may receive are the scope's shared ones.
          factory<JetpackStatefulStore>(definition = InstanceRecipes(15))
        }
        module.single<ScreenController>(definition = InstanceBlueprints(16))
        Unit
      }
      4 -> {
        val module = p1 as Module
        module.single<Json>(definition = ServiceSuppliers(14))
        module.single<JsonConverter>(definition = ComponentRecipes(17))
        Unit
      }
      5 -> {
        // The request's fields are never read, and every link maps to the settings destination.
        p1 as LinkRequest
        LinkEntity.Settings
        // Only this last expression is returned; the LinkEntity.Settings value above is discarded.
        Destination.Settings
      }
      6 -> {
        val scope = p1 as TrackScope
        // The segments are chained in this order, Eula and then PrivacyPolicy, before the Tap
        // action is set.
        scope.event.path("Eula").path("PrivacyPolicy").action("Tap")
        Unit
      }
      7 -> {
        val module = p1 as Module
        module.single<TwoFARepository>(definition = InstanceMakers(25))
        module.scope<TwoFACreatePasswordFragment> {
          factory<CreatePasswordState>(definition = InstanceSources(29))
          scoped<StateHolder>(definition = InstanceRecipes(26)) binds arrayOf(StateHolder::class, ObservableState::class)
          scoped<Function2<*, *, *>>(definition = ServiceRecipes(28))
          scoped<ActionProcessor>(definition = ServiceBlueprints(28))
          scoped<EventChannel>(definition = BeanFactories(24)) bind EffectHandler::class
          scoped<PasswordInputSideEffect>(definition = ServiceSuppliers(16))
          scoped<PasswordValidator>(definition = ComponentRecipes(20))
          scoped<PasswordPolicy>(definition = InstanceFactories(18))
          scoped<PasswordStrength>(definition = InstanceBuilders(22))
          scoped<PasswordMatcher>(definition = InstanceCreators(22))
          scoped<PasswordFormatter>(definition = InstanceProviders(21))
          scoped<JetpackStatefulStore>(definition = InstanceBlueprints(28))
          scoped<PasswordSubmitSideEffect>(definition = ServiceMakers(28))
          scoped<PasswordInitSideEffect>(definition = ServiceSources(29))
        }
        Unit
      }
      8 -> {
        val state = p1 as PinSettingsState
        // Both flags are passed as false and the pin state is set to CreateAvailable, whatever the
        // incoming state held.
        PinSettingsState.update(state, false, false, PinState.CreateAvailable)
      }
      else -> {
        val state = p1 as VideosFeedState
        // Only videoStateError is replaced; copy carries every other field over from the given
        // state.
        state.copy(videoStateError = VideosFeedState.VideoStateError.Deleted)
      }
    }
  }
}
