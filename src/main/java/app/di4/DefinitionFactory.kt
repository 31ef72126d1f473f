/*
 * Maps an integer id to one object construction, so a single class can act as the factory lambda
 * for many Koin definitions. Koin calls it with the requesting scope and the parameters holder.
 * Each branch pulls its dependencies from that scope with get, either by inferred type or by a
 * named qualifier, and returns the new instance as Any. The only state is the constant id, so each
 * call builds a fresh object.
 */
package app.di4

import android.content.SharedPreferences
import app.api2.SuspendCall
import app.banner.handlers.BannerTabHandler
import app.banner.handlers.MoneyTrackHandler
import app.banner.handlers.SearchQueryHandler
import app.analytics3.ChallengeTrackingConfig as ChallengesTracker
import usecase.GetCurrentUserIdUseCase
import usecase.GetServerSettingsUseCase
import app.data2.MemoryCache
import device.DeviceInfoEntity
import app.ui.about.StringAppender as ScopedDefinitions
import app.di4.StoreInitializer
import app.main2.MainStoreState as MainState
import profile.UpdateMyProfileUseCase
import app.network.ApiResultCallAdapter
import app.network.EnumConverterFactory
import app.network.RestResponseBodyConverterFactory
import app.network.config.BaseUrls
import app.network.createConverterFactory
import app.network.media.MediaTypes
import app.onboarding.OnboardingViewModel
import app.password2.DispatchEventSideEffect
import paymentmethod.usecase.DeletePaymentMethodUseCase
import app.preferences.PreferenceStore
import app.preferences2.SharedPreferencesHostProvider
import report.ReportReducer
import app.push2.AndroidNotificationChannelFactory
import app.store.ObservableState
import app.store.buildStore
import support.info.GetSupportInfoByMethodUseCase
import app.termsofuse.InitializeSideEffect
import twofa.domain.PasswordPatterns
import app.ui.hello.StoreViewModel
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import app.mvi.EventDispatcher
import udf.composite.ActionDispatcher
import udf.composite.CompositeStore
import udf.composite.SideEffects
import udf.composite.StatefulStore as Store
import us.calrivo.analytics.track.ChallengesSource
import us.calrivo.entity.AppInfoEntity
import app.onboarding2.OnBoardingEvent
import app.onboarding2.OnBoardingState
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable

// Koin definition; [id] selects which dependency is created.
class DefinitionFactory(
    val id: Int
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * p1 is the resolving scope and p2 carries the definition parameters; only ids 7 and 12 read
     * p2.
     */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): Any = when (id) {
        // Ids 2, 6, 10, 15, 16, 17, 19, 20 and 22 were dropped: no module builds them and their classes exist nowhere.
        0 -> DispatchEventSideEffect(p1.get())
        1 -> MemoryCache<Any>()
        // The scope is handed to StoreInitializer, so the store resolves its own dependencies from
        // the same scope.
        3 -> buildStore(StoreInitializer(p1, 0))
        4 -> ObservableState(p1.get<MainState>())
        5 -> {
            val store = p1.get<Store>()
            // Both the dispatcher and the store's stateObservable are cast to onboarding-specific
            // generic types, so the Store bound in this scope must expose a
            // LiveDataStateObservable or a ClassCastException follows.
            OnboardingViewModel(
                store,
                p1.get<CommonDataEventDispatcher<*>>() as CommonDataEventDispatcher<OnBoardingEvent>,
                store.stateObservable as LiveDataStateObservable<OnBoardingState>
            )
        }
        // Same call as id 12: the scope and the parameters holder are forwarded together with
        // fixed labels.
        7 -> ScopedDefinitions.create(p1, "\$this\$scoped", p2, "it")
        8 -> UpdateMyProfileUseCase(p1.get(), p1.get())
        9 -> DeletePaymentMethodUseCase(p1.get(), p1.get())
        // Mode 0 is Context.MODE_PRIVATE, so the named preferences file is readable only by this
        // app.
        11 -> SharedPreferencesHostProvider(
            p1.androidContext().getSharedPreferences(
                "us_calrivo_debug_preferences", 0
            )
        )
        12 -> ScopedDefinitions.create(p1, "\$this\$scoped", p2, "it")
        // Retrofit asks converter factories in the order they are added and uses the first that
        // returns a converter, so the REST body converter takes precedence over the enum and JSON
        // ones. The client and the call adapter are the ones registered under Heavy qualifiers.
        13 -> Retrofit.Builder()
            .baseUrl(p1.get<BaseUrls.Heavy>().url)
            .client(p1.get<OkHttpClient>(named("HeavyOkHttpClient")))
            .addConverterFactory(p1.get<RestResponseBodyConverterFactory>())
            .addConverterFactory(EnumConverterFactory)
            .addCallAdapterFactory(p1.get<ApiResultCallAdapter.ApiResultCallAdapterFactory>(named("HeavyResultCallAdapter")))
            .addConverterFactory(createConverterFactory(p1.get<Json>(), MediaTypes.JSON))
            .build()
        14 -> AndroidNotificationChannelFactory(p1.androidContext().resources)
        18 -> PreferenceStore(p1.get<SharedPreferences>())
        // The side-effect registry is built from three banner handlers, each resolved from the
        // scope and registered in this order.
        21 -> CompositeStore<app.mvi.Action, app.mvi.UiState>(
            stateObservable = p1.get(),
            sideEffects = SideEffects.Builder<app.mvi.Action>().apply {
                register(p1.get<MoneyTrackHandler>())
                register(p1.get<SearchQueryHandler>())
                register(p1.get<BannerTabHandler>())
            }.registry
        )
        23 -> StoreViewModel(p1.get())
        24 -> {
            val getCurrentUserId = p1.get<GetCurrentUserIdUseCase>()
            val appInfo = p1.get<AppInfoEntity>()
            val getServerSettings = p1.get<GetServerSettingsUseCase>()
            val deviceInfo = p1.get<DeviceInfoEntity>()
            // The fingerprint call is resolved by its named qualifier, because a SuspendCall type
            // alone need not be unique in the graph.
            val deviceFingerprint = p1.get<SuspendCall>(named("DEVICE_FINGERPRINT_ID"))
            GetSupportInfoByMethodUseCase(
                getServerSettings,
                getCurrentUserId,
                appInfo,
                deviceInfo,
                deviceFingerprint
            )
        }
        25 -> PasswordPatterns()
        26 -> ChallengesTracker(p1.get(), ChallengesSource.SEARCH)
        // All six constructor arguments are resolved by the parameter types Kotlin infers for
        // InitializeSideEffect.
        27 -> InitializeSideEffect(p1.get(), p1.get(), p1.get(), p1.get(), p1.get(), p1.get())
        // Has no dependencies, so each call returns a new, independent reducer.
        28 -> ReportReducer()
        else -> ActionDispatcher<app.mvi.UiState, app.mvi.ViewState>(p1.get<ObservableState<app.mvi.UiState>>(), p1.get())
    }
}
