package app.di4

import kotlinx.coroutines.SupervisorJob
import Bc.c_2
import udf.composite.ActionDispatcher
import android.content.Context
import app.network2.ApiClientFactory
import app.network2.SessionGate
import app.network2.UnauthorizedSessionFactory
import ui.state.BaseUrlProvider
import ui.state.RequestHeaders
import app.domain.AppDataRepositoryImpl
import auth.AuthApi
import emailauth.RequestAuthorizationByEmailUseCase
import app.network.auth.SessionAuthenticator
import timer.TimedLoop
import timer.ValueHolder
import challenge.repository.ChallengeRepository
import app.modules.CommentsState
import concurrency.Semaphore
import sideeffects.SetRegionSideEffect
import serialization.json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import device.DeviceInfo
import app.auth.verification.ScryptAuthHashUseCase
import holders.ScopedHolder
import app.di8.KoinModuleConfigurator
import kotlinx.serialization.json.Json
import app.logging.Logger2
import remote.api.MobileApi
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState2
import network.LightResultCallAdapter
import network.jsonConverterFactory
import app.capture.sideeffect.StateObservingEventSideEffect
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okio.Timeout
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.ui.about.StringAppender as ScopedDefinitions
import paymentmethod.usecase.GetRegisterPaymentMethodLinkUseCase
import app.paymentmethod.sideeffect.AddPaymentMethodClickSideEffect
import paymentmodule.PaymentModule
import prefs.Preferences
import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import profilescreen.ProfileInitializeSideEffect
import videos.VideoQualityRepository
import recommendations.GetRecommendationsUseCase
import errors.ErrorReporter
import app.input.api.ValueResolver
import apiprocessor.ApiResultProcessor
import retrofit2.Retrofit
import app.di9.ScopedSetupLambda
import app.network.api.UnauthorizedSessionApi
import app.repository.api.DataLoader
import sessionevents.SessionEventListener
import app.data2.SessionRepository
import setup.ScopedStoreSetup
import app.store.ObservableState
import store.jetpackStoreBuilder
import app.profile.settings.StoreConfigurer
import app.gender.Clock
import twofa.domain.SavePasswordUseCase
import twofa.domain.TwoFaRepository
import twofa.TwoFaRemoteApi
import app.data.DataSource
import code.confirmation.sideeffect.InitializeScreenSideEffect
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import uservideo.SearchUserVideosUseCase
import analytics2.VideoPreviewCache
import analytics2.VideosCacheProvider
import videofeed.sideeffect.BackClickSideEffect
import videofeed.sideeffect.VideosFeedProcessor
import java.util.concurrent.TimeUnit

// Builds the Koin definition selected by [variant].
class ServiceDefinitions(
    val variant: Int,
) : (Scope, ParametersHolder) -> Any {

    /**
     * Dispatches on variant only, so one class serves as the factory for many Koin definitions.
     * Each branch resolves its own dependencies from the scope on every call, and any unlisted
     * variant falls through to an empty ScopedHolder rather than failing.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (variant) {
            0 -> {
                // The comments state becomes the initial value of the observable state, so that
                // state must already be resolvable in this scope.
                val initialState: UiState2 = scope.get<CommentsState>()
                ObservableState(initialState)
            }

            1 -> {
                val effectHandler = scope.get<app.mvi.EventDispatcher<app.feed.action.FeedIntent>>()
                val cacheProvider = scope.get<VideosCacheProvider>()
                val semaphore = scope.get<Semaphore>()
                val getRecommendations = scope.get<GetRecommendationsUseCase>()
                val actionDispatcher = scope.get<ActionDispatcher<us.calrivo.videofeed.controller.store.VideosFeedState, us.calrivo.videofeed.controller.store.VideoFeedEvent>>()
                val stateHolder = scope.get<StateHolder<us.calrivo.videofeed.controller.store.VideosFeedState>>()
                val previewCache = scope.get<VideoPreviewCache>()
                // The named qualifier picks out the local videos cache. Without it, a different
                // ValueHolder binding would be injected.
                val localVideosCache = scope.get<ValueHolder<app.repository.api.RepositoryList<us.calrivo.user.video.domain.model.UserVideoEntity>>>(named("LOCAL_VIDEOS_CACHE"))
                val searchUserVideos = scope.get<SearchUserVideosUseCase>()
                val videoQualityRepository = scope.get<VideoQualityRepository>()
                VideosFeedProcessor(
                    effectHandler,
                    cacheProvider,
                    previewCache,
                    localVideosCache,
                    semaphore,
                    getRecommendations,
                    actionDispatcher,
                    stateHolder,
                    searchUserVideos,
                    videoQualityRepository,
                )
            }

            2 -> BackClickSideEffect(scope.get())

            3 -> {
                val stateHolder = scope.get<StateHolder<content.region.ContentRegionState>>()
                val track = scope.get<ContentRegionTrack>()
                val valueResolver = scope.get<ValueResolver>()
                val effectHandler = scope.get<EffectHandler<content.region.ContentRegionDialogAction>>()
                SetRegionSideEffect(track, valueResolver, effectHandler, stateHolder)
            }

            4 -> {
                val builder = Retrofit.Builder()
                // Retrofit requires a base URL ending in a slash. Relative endpoint paths resolve
                // under the api/ segment only because of that trailing slash.
                builder.baseUrl("http://antifraud-int.example:80/api/")
                // Uses the named anti-fraud client, not the default OkHttpClient. Dropping the
                // qualifier would silently pick up whatever unnamed client the scope provides.
                builder.client(scope.get<OkHttpClient>(named("AntiFraudOkHttpClient")))
                builder.addCallAdapterFactory(
                    scope.get<LightResultCallAdapter.Factory>(named("LightResultCallAdapter"))
                )
                val json = scope.get<Json>()
                builder.addConverterFactory(
                    jsonConverterFactory(json, c_2(HashMap(), HashMap(), HashMap(), HashMap(), HashMap()))
                )
                builder.build()
            }

            5 -> {
                val stateHolder = scope.get<StateHolder>()
                val profileRepository = scope.get<MyProfileRepository>()
                val effectHandler = scope.get<EffectHandler>()
                val updateMyProfile = scope.get<UpdateMyProfileUseCase>()
                // The coroutine scope is built fresh for each instance rather than taken from
                // Koin, so its lifetime belongs to this side effect alone.
                val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                ProfileInitializeSideEffect(stateHolder, effectHandler, profileRepository, updateMyProfile, coroutineScope)
            }

            // Variants 6, 8 and 22 all build a store and differ only in the setup object and the
            // number passed to it.
            6 -> jetpackStoreBuilder(StoreConfigurer(scope, 0))

            7 -> {
                // Destructures the first injected parameter as a String. The definition must be
                // requested with that parameter, or Koin throws here before the store is built.
                val (key: String) = params
                jetpackStoreBuilder(ScopedSetupLambda(scope, 0, key))
            }

            8 -> jetpackStoreBuilder(StoreConfigurer(scope, 1))

            9 -> {
                val authApi = scope.get<AuthApi>()
                val scryptAuthHash = scope.get<ScryptAuthHashUseCase>()
                RequestAuthorizationByEmailUseCase(authApi, scryptAuthHash)
            }

            10 -> {
                val dataLoader = scope.get<DataLoader>()
                val apiClientFactory = scope.get<ApiClientFactory>()
                val sessionGate = scope.get<SessionGate>()
                val unauthorizedSessionFactory = scope.get<UnauthorizedSessionFactory>()
                val requestHeaders = scope.get<RequestHeaders>()
                val sessionEventListener = scope.get<SessionEventListener>()
                SessionAuthenticator(
                    dataLoader,
                    PaymentModule.SessionLambda(scope, null),
                    apiClientFactory,
                    sessionGate,
                    unauthorizedSessionFactory,
                    requestHeaders,
                    sessionEventListener,
                )
            }

            11 -> {
                val baseUrlProvider = scope.get<BaseUrlProvider>()
                // The 30 second timeout is created here and handed to the factory, not read from
                // configuration. Changing it affects every client the factory builds.
                val timeout = Timeout().timeout(30L, TimeUnit.SECONDS)
                val interceptors = scope.get<List<Interceptor>>(named("INTERCEPTORS"))
                // Certificate transparency is passed separately from the general interceptor list,
                // so it can be placed independently of the others.
                val certificateTransparencyInterceptor =
                    scope.get<Interceptor>(named("CertificateTransparencyInterceptor"))
                val connectionSpecs = scope.get<List<ConnectionSpec>>(named("CONNECTION_SPEC_LIST"))
                val json = scope.get<Json>()
                val jsonConverter = scope.get<JsonConverter>()
                val logger = scope.get<Logger2>()
                ApiClientFactory(
                    baseUrlProvider,
                    timeout,
                    interceptors,
                    certificateTransparencyInterceptor,
                    connectionSpecs,
                    json,
                    jsonConverter,
                    logger,
                )
            }

            12 -> {
                val getRegisterPaymentMethodLink = scope.get<GetRegisterPaymentMethodLinkUseCase>()
                val actionDispatcher = scope.get<ActionDispatcher<app.payments.PaymentMethodState, app.payments.ReducerAction>>()
                val effectHandler = scope.get<EffectHandler<app.payments.PaymentEvent>>()
                AddPaymentMethodClickSideEffect(getRegisterPaymentMethodLink, actionDispatcher, effectHandler)
            }

            13 -> {
                val context = scope.get<Context>()
                val deviceInfo = scope.get<DeviceInfo>()
                val preferences = scope.get<Preferences>()
                AppDataRepositoryImpl(context, deviceInfo, preferences)
            }

            // Starts from the default Json settings and lets the configurator adjust them. The
            // result is the instance that later branches fetch through scope.get<Json>().
            14 -> Json(Json.Default, KoinModuleConfigurator(4))

            15 -> {
                val sessionGate = scope.get<SessionGate>()
                val dataLoader = scope.get<DataLoader>()
                val clock = scope.get<Clock>()
                val unauthorizedSessionApi = scope.get<UnauthorizedSessionApi>()
                val unauthorizedSessionFactory = scope.get<UnauthorizedSessionFactory>()
                val apiResultProcessor = scope.get<ApiResultProcessor>()
                SessionRepository(
                    sessionGate,
                    dataLoader,
                    clock,
                    unauthorizedSessionApi,
                    unauthorizedSessionFactory,
                    apiResultProcessor,
                )
            }

            16 -> {
                val twoFaRepository = scope.get<TwoFaRepository>()
                val updateMyProfile = scope.get<UpdateMyProfileUseCase>()
                SavePasswordUseCase(twoFaRepository, updateMyProfile)
            }

            17 -> {
                val actionDispatcher = scope.get<ActionDispatcher<email.verification.confirmation.EmailVerificationCodeConfirmationState, email.verification.confirmation.ConfirmationAction>>()
                val timedLoop = scope.get<TimedLoop>()
                val effectHandler = scope.get<EffectHandler<email.verification.confirmation.ConfirmationEffect>>()
                val dataSource = scope.get<DataSource>()
                val twoFaRemoteApi = scope.get<TwoFaRemoteApi>()
                InitializeScreenSideEffect(actionDispatcher, timedLoop, dataSource, effectHandler, twoFaRemoteApi)
            }

            18 -> ErrorReporter(scope.get<Logger2>())

            // Delegates to the shared scoped factory, passing the receiver and lambda parameter
            // names as plain strings.
            19 -> ScopedDefinitions.create(scope, "\$this\$scoped", params, "it")

            20 -> ChallengeRepository(scope.get<MobileApi>())

            21 -> {
                val effectHandler = scope.get<EffectHandler<app.capture.state.VideoCaptureIntent>>()
                val stateHolder = scope.get<StateHolder<app.capture.state.VideoCaptureState2>>()
                StateObservingEventSideEffect(effectHandler, stateHolder)
            }

            22 -> jetpackStoreBuilder(ScopedStoreSetup(scope, 2))

            else -> ScopedHolder()
        }
    }
}
