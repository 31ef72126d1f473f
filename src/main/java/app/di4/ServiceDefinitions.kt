/*
 * Serves as one Koin definition lambda for many bindings: the integer variant fixed at
 * construction picks, on every invoke, which object gets built. Each branch resolves its
 * dependencies from the given Scope by type, some under a named qualifier, and passes them by
 * position to a constructor or to the store builder. Store variants 6 and 8 give the builder a
 * StoreConfigurer with a fixed index, while variant 7 also needs a key from the call's parameters.
 * A variant with no branch makes invoke throw IllegalArgumentException, so every value used at
 * registration needs a branch here.
 */
package app.di4

import kotlinx.coroutines.SupervisorJob
import udf.composite.ActionDispatcher
import android.content.Context
import app.network2.ApiClientFactory
import app.network2.SessionGate
import app.network2.UnauthorizedSessionRequestFactory as UnauthorizedSessionFactory
import ui.state.BaseUrlProvider
import ui.state.RequestHeaders
import app.domain.AppDataRepositoryImpl
import auth.AuthApi
import sources.ValueFetcher
import emailauth.RequestAuthorizationByEmailUseCase
import app.network.auth.SessionAuthenticator
import timer.TimedLoop
import timer.ValueHolder
import challenge.repository.ChallengeRepository
import app.modules.CommentsState
import kotlinx.coroutines.sync.Semaphore
import serialization.json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import device.DeviceInfo
import app.auth.verification.ScryptAuthHashUseCase
import kotlinx.serialization.json.Json
import app.logging.Logger2
import remote.api.MobileApi
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState2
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
import app.myprofile.domain.MyProfileRepository
import app.myprofile.domain.UpdateMyProfileUseCase
import videos.VideoQualityRepository
import recommendations.GetRecommendationsUseCase
import errors.LegacyAnalyticsLogger
import app.input.api.ValueResolver
import apiprocessor.ApiResultProcessor
import retrofit2.Retrofit
import app.network.api.UnauthorizedSessionApi
import app.repository.api.DataLoader
import app.data2.SessionRepositoryImpl as SessionRepository
import app.store.ObservableState
import app.store.buildStore as jetpackStoreBuilder
import app.di9.ScopedSetupLambda
import app.mvi.Action
import app.mvi.UiEffect
import app.profile.settings.StoreConfigurer
import app.session3.HeaderBinding as Clock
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
     * Each call resolves its dependencies again and returns a new object, so whether callers share
     * one instance depends on how Koin registers this lambda; Any is the common return type of all
     * branches.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        return when (variant) {
            0 -> {
                // The CommentsState from the scope becomes the starting value of the
                // ObservableState; the local is typed UiState2 so the wrapper gets the general
                // state type rather than CommentsState.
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
                // The qualifier must equal the name used where this holder is registered; under
                // any other name Koin finds no definition and resolution fails at this call.
                val localVideosCache = scope.get<ValueHolder<app.repository.api.RepositoryList<us.calrivo.user.video.domain.model.UserVideoEntity>>>(named("LOCAL_VIDEOS_CACHE"))
                val searchUserVideos = scope.get<SearchUserVideosUseCase>()
                val videoQualityRepository = scope.get<VideoQualityRepository>()
                // Arguments are positional and do not follow the fetch order above: the preview
                // cache and local videos cache come before the semaphore. Any change must keep
                // VideosFeedProcessor's parameter order, not the order of the locals.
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

            // The type for scope.get is inferred from BackClickSideEffect's constructor parameter.
            2 -> BackClickSideEffect(scope.get())

            // Index 0 picks one StoreConfigurer setup, and variant 8 uses index 1 with the same
            // Action, UiState2 and UiEffect type arguments.
            6 -> jetpackStoreBuilder<Action, UiState2, UiEffect>(StoreConfigurer(scope, 0))

            7 -> {
                // Destructuring takes the first value passed with the resolution request as the
                // key. This variant can therefore only be resolved when parameters are supplied
                // and the first one is a String.
                val (key: String) = params
                // The ScopedSetupLambda is created inside the builder block and applied to the
                // builder receiver right away, so it gets the scope, index 0 and the key.
                jetpackStoreBuilder<Action, UiState2, UiEffect> { ScopedSetupLambda(scope, 0, key)(this) }
            }

            8 -> jetpackStoreBuilder<Action, UiState2, UiEffect>(StoreConfigurer(scope, 1))

            9 -> {
                // The ValueFetcher goes in first and the scrypt hashing use case second.
                val authApi = scope.get<ValueFetcher>()
                val scryptAuthHash = scope.get<ScryptAuthHashUseCase>()
                RequestAuthorizationByEmailUseCase(authApi, scryptAuthHash)
            }

            10 -> {
                // The clear-session callback runs the SuspendUseCase the scope binds.
                SessionAuthenticator(
                    scope.get<app.repository.api.ActionHandler>(),
                    app.di10.PaymentNetworkModule.PaymentModuleLambda(scope),
                    scope.get<ApiClientFactory>(),
                    scope.get<SessionGate>(),
                    scope.get<UnauthorizedSessionFactory>(),
                    scope.get<RequestHeaders>(),
                    scope.get<app.analytics3.CacheStore>(),
                )
            }

            11 -> {
                val baseUrlProvider = scope.get<BaseUrlProvider>()
                // okio's timeout setter returns the same Timeout, so this is one Timeout object
                // set to 30 seconds.
                val timeout = Timeout().timeout(30L, TimeUnit.SECONDS)
                // Generic types are erased at runtime, so List<Interceptor> and
                // List<ConnectionSpec> would look like the same List class to Koin. The named
                // qualifiers keep these bindings, and the single interceptor, apart.
                val interceptors = scope.get<List<Interceptor>>(named("INTERCEPTORS"))
                val certificateTransparencyInterceptor =
                    scope.get<Interceptor>(named("CertificateTransparencyInterceptor"))
                val connectionSpecs = scope.get<List<ConnectionSpec>>(named("CONNECTION_SPEC_LIST"))
                val json = scope.get<Json>()
                val jsonConverter = scope.get<JsonConverter>()
                val logger = scope.get<Logger2>()
                // Every argument is positional, so the order of this list must match
                // ApiClientFactory's parameters.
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

            // AppDataRepositoryImpl takes the key manager and the user-data wipe, not device info and preferences.
            13 -> AppDataRepositoryImpl(scope.get<Context>(), scope.get<app.data.KeysManager>(), scope.get<app.usecase.ClearUserDataUseCase>())

            15 -> {
                val sessionGate = scope.get<SessionGate>()
                // The ActionHandler is held under dataLoader and passed second. Variant 10 hands
                // the same type to SessionAuthenticator as its first argument.
                val dataLoader = scope.get<app.repository.api.ActionHandler>()
                val clock = scope.get<Clock>()
                val unauthorizedSessionApi = scope.get<UnauthorizedSessionApi>()
                val unauthorizedSessionFactory = scope.get<UnauthorizedSessionFactory>()
                val apiResultProcessor = scope.get<ApiResultProcessor>()
                // SessionGate and UnauthorizedSessionFactory are the same types variant 10 passes
                // to SessionAuthenticator. They are resolved from the scope again here.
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
                val updateMyProfile = scope.get<MyProfileRepository>()
                SavePasswordUseCase(twoFaRepository, updateMyProfile)
            }

            17 -> {
                val actionDispatcher = scope.get<ActionDispatcher<email.verification.confirmation.EmailVerificationCodeConfirmationState, email.verification.confirmation.ConfirmationAction>>()
                val timedLoop = scope.get<TimedLoop>()
                val effectHandler = scope.get<EffectHandler<email.verification.confirmation.ConfirmationEffect>>()
                val dataSource = scope.get<DataSource>()
                val twoFaRemoteApi = scope.get<TwoFaRemoteApi>()
                // dataSource is passed before effectHandler even though it is fetched after it,
                // following InitializeScreenSideEffect's parameter order.
                InitializeScreenSideEffect(actionDispatcher, timedLoop, dataSource, effectHandler, twoFaRemoteApi)
            }

            // The logger is the same Logger2 type that variant 11 hands to ApiClientFactory.
            18 -> LegacyAnalyticsLogger(scope.get<Logger2>())

            // The backslashes escape the dollar signs, so the literal text is passed instead of
            // string templates. The call's params are forwarded unchanged along with the literal
            // "it".
            19 -> ScopedDefinitions.create(scope, "\$this\$scoped", params, "it")

            20 -> ChallengeRepository(scope.get<MobileApi>())

            21 -> {
                val effectHandler = scope.get<EffectHandler<app.capture.state.VideoCaptureIntent>>()
                val stateHolder = scope.get<StateHolder<app.capture.state.VideoCaptureState2>>()
                StateObservingEventSideEffect(effectHandler, stateHolder)
            }

            // Variants 3, 4, 5, 14, 22 dropped: nothing builds them; they need absent classes (LightResultCallAdapter, ProfileInitializeSideEffect, Preferences, ScopedStoreSetup) or unfinished dispatcher chains (KoinModuleConfigurator, SetRegionSideEffect -> app.compose.content.KoinModuleLambda).
            else -> throw IllegalArgumentException("unknown variant $variant")
        }
    }
}
