package app.content.region

import analytics.instanceid.AppsFlyerInstanceId
import analytics.instanceid.BuildDeviceIdProvider
import analytics.instanceid.DrmDeviceIdProvider
import analytics.instanceid.FirebaseInstallIdProvider

import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore

import app.api2.SuspendCall as InstallIdProvider

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds

import region.api.RegionApi

import app.input.api.ValueResolver as RegionRepository
import app.region.data.ContentRegionRepositoryImpl
import app.region2.RegionFilter

import sideeffects.InitializeSideEffect
import sideeffects.SearchSideEffect
import sideeffects.SetRegionSideEffect
import sideeffects.TrackSideEffect

import content.region.ContentRegionDialogAction
import content.region.ContentRegionState

import app.region.ui.RegionViewModel as ContentRegionScreen
import app.session.Result

import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
import app.network.ListResponseConverterFactory
import app.network.RestResponseBodyConverterFactory
import app.network.interceptor.ForceUpdateInterceptor
import com.chuckerteam.chucker.api.ChuckerInterceptor
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import serialization.json.JsonConverter
import serialization.json.KotlinxJsonConverter
import app.network2.ApiClientFactory as SessionManager
import com.appmattus.certificatetransparency.CTInterceptorBuilder
import com.appmattus.certificatetransparency.CertificateTransparencyInterceptor
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okio.Timeout
import org.koin.android.ext.koin.androidContext
import ui.state.BaseUrlProvider
import us.calrivo.network.interceptor.pin.DataSigner

import app.mvi.EffectHandler
import app.mvi.StateHolder

import app.password.sideeffect.InputPasswordTextChangedSideEffect
import app.password.sideeffect.PasswordFirstEventSideEffect
import app.password.sideeffect.PasswordSecondEventSideEffect
import app.password.sideeffect.RepeatPasswordTextChangedSideEffect
import app.password.sideeffect.SavePasswordHandler
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordEffect
import app.password3.PasswordInputEvent
import app.password3.PasswordReducer
import app.twofa2.PasswordCreateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import password.validation.PasswordValidationEntity
import twofa.domain.CheckPasswordEqualsUseCase
import twofa.domain.PasswordPatterns
import twofa.domain.SavePasswordUseCase
import twofa.domain.ValidatePasswordStrengthUseCase
import udf.composite.ActionDispatcher
import ui.password.PasswordInputState
import us.calrivo.app.twofa.password.create.TwoFACreatePasswordFragment
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.content.region.controller.settings.ContentRegionTrack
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
        // The definition classes this case named exist nowhere; each definition builds its key's class.
        module.single<RegionRepository> { ContentRegionRepositoryImpl(get(), get()) }
        module.single<RegionApi> { get<Retrofit>(named("LightRetrofit")).create(RegionApi::class.java) }
        // RegionPreferences and RegionDataSource (and their definitions) exist nowhere: not registered.
        // Scoped instances live as long as the scope opened for a ContentRegionScreen and are
        // shared only within that scope.
        module.scope<ContentRegionScreen> {
          // The screen starts loading (the first commit's app.di.DefinitionFactory2 case 5 built it with LoadState.Initial).
          scoped<ContentRegionState> { ContentRegionState(Result.Loading, null, "", emptyList(), "ContentRegion") }
          // binds lets StateHolder and ObservableState lookups both resolve to the same instance
          // within one scope.
          scoped<StateHolder<*>> { ObservableState(get<ContentRegionState>()) } binds arrayOf(StateHolder::class, ObservableState::class)
          // app.di4.ModuleDefinition case 4's body; the tracker is bound as Tracker, not as its class AnalyticsTracker.
          scoped<ContentRegionTrack> { ContentRegionTrack(get(), get<ContentRegionState>().screenName) }
          scoped<TrackSideEffect> { app.di4.DefinitionFactory2(4)(this, it) as TrackSideEffect }
          scoped<SetRegionSideEffect> { SetRegionSideEffect(get(), get(), get(), get()) }
          scoped<SearchSideEffect> { SearchSideEffect(get(), get(), get()) }
          scoped<InitializeSideEffect> { InitializeSideEffect(get(), get(), get()) }
          // An EffectHandler lookup in this scope returns this same EventChannel instance.
          scoped<EventChannel<*>> { EventChannel<ContentRegionDialogAction>() } bind EffectHandler::class
          scoped<JetpackStatefulStore<*, *, *>> { buildStore(contentRegionStoreBuilder()) }
          scoped<RegionFilter> { RegionFilter() }
        }
        // factory builds a new ContentRegionScreen (the screen's view model, also bound by ViewModels.kt) on every lookup.
        module.factory<ContentRegionScreen> { ContentRegionScreen() }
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
        // The ids are built by the dispatcher cases of the tree that build their classes.
        module.single<InstallIdProvider>(named("FIREBASE_INSTALL_ID")) { FirebaseInstallIdProvider(get()) }
        module.single<InstallIdProvider>(named("DEVICE_FINGERPRINT_ID")) { app.di4.DefinitionFactory2(15)(this, it) as BuildDeviceIdProvider }
        module.single<InstallIdProvider>(named("DRM_INSTALL_ID")) { app.di2.ServiceDefinition(14)(this, it) as DrmDeviceIdProvider }
        module.single<InstallIdProvider>(named("APPSFLYER_INSTALL_ID")) { app.di4.ServiceDefinitionFactory(13)(this, it) as AppsFlyerInstanceId }
        // A DeviceInfo single: no definition in the tree builds one and nothing resolves it, so it stays out.
        // Koin keys these by the erased List class, so the qualifier is the only thing that keeps
        // this list apart from INTERCEPTORS.
        module.single<List<*>>(named("CONNECTION_SPEC_LIST")) { app.di4.ServiceDefinition(11)(this, it) as List<*> }
        module.single<Interceptor>(named("ChuckerInterceptor")) { ChuckerInterceptor.Builder(androidContext()).build() }
        // app.di3.DefinitionLambda case 15's body (the first commit's).
        module.single<Interceptor>(named("ForceUpdateInterceptor")) { ForceUpdateInterceptor(get()) }
        module.single<Interceptor>(named("HeadersInterceptor")) { app.di3.ServiceDefinition(12)(this, it) as Interceptor }
        module.single<Interceptor>(named("Add2FASigningInterceptor")) { app.di2.DefinitionFactory2(15)(this, it) as Interceptor }
        module.single<Interceptor>(named("LoggingInterceptor")) { app.di3.DefinitionFactory(14)(this, it) as Interceptor }
        // app.di3.ServiceDefinitionFactory case 12's body (that file is out of the build): the builder's defaults, as
        // the log list setup it ran first (app.alerts.ModuleSetupLambda case 2) reaches an outside service.
        module.single<Interceptor>(named("CertificateTransparencyInterceptor")) {
          val builder = CTInterceptorBuilder()
          CertificateTransparencyInterceptor(builder.includedItems.toSet(), builder.excludedItems.toSet(), builder.mode, builder.enabled)
        }
        // Same erased List key as CONNECTION_SPEC_LIST; only the qualifier tells them apart.
        module.single<List<*>>(named("INTERCEPTORS")) { app.di3.ModuleDefinition(10)(this, it) as List<*> }
        module.single<SessionManager> { app.di4.ServiceDefinitions(11)(this, it) as SessionManager }
        module.single<Authenticator> { app.di4.ServiceDefinitions(10)(this, it) as Authenticator }
        // The Light and Heavy clients, call adapters and Retrofit instances share types and differ
        // only by qualifier.
        // app.di3.ModuleDefinition2 case 13's body (that file is out of the build), but for its authenticator: that
        // one's logout tracker (CacheStore) is bound by the trackers' module (app.modules.CollapseFilter case 1).
        module.single<OkHttpClient>(named("LightOkHttpClient")) {
            val builder = OkHttpClient.Builder()
                .connectionSpecs(get<List<*>>(named("CONNECTION_SPEC_LIST")).map { it as ConnectionSpec })
                .readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS)
            // Interceptors are added in list order, so the registered list order is the order they run on each call.
            for (interceptor in get<List<*>>(named("INTERCEPTORS"))) builder.addInterceptor(interceptor as Interceptor)
            // A network interceptor runs after the application interceptors, only on calls that reach the network.
            builder.addNetworkInterceptor(get<Interceptor>(named("CertificateTransparencyInterceptor")))
            builder.build()
        }
        // app.app.di.ServiceDefinitions case 13's body (that file is out of the build).
        module.single<ApiResultCallAdapter.ApiResultCallAdapterFactory>(named("LightResultCallAdapter")) {
            ApiResultCallAdapter.ApiResultCallAdapterFactory(Timeout().timeout(30L, TimeUnit.SECONDS), get(), get())
        }
        module.single<RestResponseBodyConverterFactory> { RestResponseBodyConverterFactory() }
        module.single<ListResponseConverterFactory> { ListResponseConverterFactory(get(), get()) }
        // app.di.DependencyDefinitions case 13's body; PagingListConverterFactory exists nowhere.
        module.single<Retrofit>(named("LightRetrofit")) {
            Retrofit.Builder().baseUrl(get<BaseUrlProvider>().serverConfig.baseUrl)
                .client(get<OkHttpClient>(named("LightOkHttpClient")))
                .addConverterFactory(get<ListResponseConverterFactory>())
                .addConverterFactory(get<RestResponseBodyConverterFactory>())
                .addConverterFactory(EnumConverterFactory)
                .addCallAdapterFactory(get<ApiResultCallAdapter.ApiResultCallAdapterFactory>(named("LightResultCallAdapter")))
                .addConverterFactory(get<Json>().asConverterFactory("application/json".toMediaType()))
                .build()
        }
        module.single<DataSigner> { app.di2.DefinitionDispatcher(16)(this, it) as DataSigner }
        // Session storage is bound by app.di6.DispatchFunction. Not bound, as their keys or the definitions building
        // them exist nowhere and nothing resolves them: the connection config provider, token store, session
        // refresher, the Heavy client (and so its call adapter and Retrofit), the remote service provider, endpoints
        // and call executor, dispatchers, connectivity, error mapper and connection error handler.
        Unit
      }
      3 -> {
        p1 as Module
        // A ScreenController scope (screen state, action processor, screen side effects and use cases): the scope
        // class, its keys and their definition classes exist nowhere, so nothing is registered.
        Unit
      }
      4 -> {
        val module = p1 as Module
        // app.di4.ServiceDefinitions case 14 built Json with app.di8.KoinModuleConfigurator case 4's settings (that
        // file is out of the build; its serializers module, ResponseTypeAdapters, exists nowhere).
        module.single<Json> {
          Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            isLenient = true
            coerceInputValues = true
          }
        }
        // app.di3.ModuleDefinition2 case 17's body (that file is out of the build).
        module.single<JsonConverter> { KotlinxJsonConverter(get()) }
        Unit
      }
      // Cases 5 (a link request to the settings destination), 6 (an Eula/PrivacyPolicy tap event on a TrackScope)
      // and 8 (a PinSettingsState update): nothing constructs them and their types (LinkRequest, Destination,
      // TrackScope, PinSettingsState) exist nowhere.
      7 -> {
        val module = p1 as Module
        // The 2FA password creation scope; its definition classes exist nowhere, so each lambda builds its key's class.
        module.scope<TwoFACreatePasswordFragment> {
          scoped<StateHolder<*>> {
            ObservableState(PasswordCreateState(PasswordInputState("", true, false), PasswordInputState("", true, false),
              ButtonState.DISABLED, PasswordValidationEntity(), "Create_Password"))
          } binds arrayOf(StateHolder::class, ObservableState::class)
          scoped<EventChannel<*>> { EventChannel<PasswordEffect>() } bind EffectHandler::class
          scoped { ActionDispatcher<PasswordCreateState, PasswordInputEvent>(get(), PasswordReducer()) }
          scoped { SavePasswordUseCase(get(), get()) }
          scoped<JetpackStatefulStore<*, *, *>> {
            buildStore<PasswordAction, PasswordCreateState, PasswordEffect> {
              state = get(ObservableState::class); events = get(EventChannel::class)
              actionQueue.addSideEffects(
                InputPasswordTextChangedSideEffect(get(), get(), ValidatePasswordStrengthUseCase(PasswordPatterns())),
                RepeatPasswordTextChangedSideEffect(get(), get(), CheckPasswordEqualsUseCase()),
                SavePasswordHandler(get(), get(), get()),
                PasswordFirstEventSideEffect(get()),
                PasswordSecondEventSideEffect(get()),
              )
            }
          }
          viewModel { PasswordCreateViewModel(get()) }
        }
        Unit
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
