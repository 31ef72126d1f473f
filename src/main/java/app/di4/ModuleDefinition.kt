/*
 * Builds one dependency per integer index for a Koin container. Each ModuleDefinition is fixed to
 * an index and, when invoked with a scope, resolves that object's collaborators from the scope and
 * constructs it. Lookups go through Scope.get, mostly with no qualifier and no parameters, so each
 * dependency is matched by type alone; two lookups use named qualifiers. Indices are not
 * contiguous, and every unmatched value falls through to the password validator branch.
 */
package app.di4

import analytics.events.AnalyticsTracker
import android.content.Context
import androidx.media3.common.PriorityTaskManager
import apiprocessor.ApiResultProcessor
import app.challenge.askphone.AskPhoneTracker
import app.auth2.AuthChallengeApi
import auth.screen.TrackHolder
import auth.sideeffect.StartAuthorizationSideEffect
import app.auth.verification.AuthStateRepositoryHolder
import avatar.ImageSizeReader
import app.banner.api.ActionHandler
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor as CacheEvictorProvider
import ralsaria.SearchTabItemDomainToControllerMapper as RalsaRia
import app.commentlike.OpenUserSideEffect
import analytics2.ConditionCheck
import content.region.ContentRegionState
import usecase.GetCurrentUserIdUseCase
import usecase.IsCurrentUserUseCase
import ui.tasks.AddDebugBannersUseCase
import device.api.DeviceApi
import deviceinfo.DisplayInfoRepositoryImpl
import document.DocumentLocaleUseCase
import app.session.AppStoreEntity
import app.session.Result
import app.session3.EncryptedFileFactory
import app.mvi.EffectHandler
import app.mvi.StateHolder
import feed.player.FeedPlayerComponentsProvider
import app.feed2.FeedApi
import androidx.media3.database.DatabaseProvider as FeedPlayerHelper
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter as ImageLoader
import security.keys.KeyRetriever as KeyProvider
import security.keys.MasterKeyProvider as KeyStore
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import app.mvi.UiState
import app.mvi.ViewState
import org.koin.core.scope.Scope
import app.logging.Logger2
import app.ui.mappers.ScreenActionHandler
import app.media.TempFileFactory
import retrofit2.Retrofit
import app.onboarding.OnboardingPlaceholder
import app.paymentmethod.api.CardRepository
import app.paymentmethod.api.PaymentMethodCallbacks
import app.paymentmethod.factory.GetPaymentMethodSearchQueryFactory
import app.payments.StateReducer
import paymentmethod.usecase.FetchCachingPaymentMethodUseCase
import app.rating.RatingRemoteDataSource
import report.ReportState
import app.sideeffects.SourceTrackingSideEffect
import deviceinfo.storage.StorageDependencies
import app.store.ObservableState
import app.termsofuse.PrivacyPolicyClickSideEffect
import twofa.domain.PasswordPatterns
import twofa.domain.ValidatePasswordStrengthUseCase
import udf.composite.ActionDispatcher
import uservideo.IncreaseShareVideoCounterUseCase
import timer.ValueHolder
import app.data2.DeviceVibrator
import video.analytics.VideoAnalytics
import video.cache.BandwidthListener
import video.cache.PlayerEventDispatcher
import videofeed.sideeffect.ShowCommentsClickSideEffect
import welcome.Reducer
import us.calrivo.content.region.controller.settings.ContentRegionTrack
import us.calrivo.entity.AppInfoEntity
import us.calrivo.report.controller.store.ReportMessageState
import us.calrivo.user.video.domain.UserVideoRepository

/**
 * Has the same shape as Koin's definition lambda (a scope plus parameters, returning the
 * instance), so one class can serve as many definitions. The index is a JvmField, so Java reads it
 * directly without a getter.
 */
class ModuleDefinition(
    @JvmField val index: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * params is never read, so any values passed as definition parameters are ignored. The result
     * is typed Any, so the type check happens wherever the caller casts it; a mismatched index
     * fails at that cast, not here.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Each branch constructs a new object on every call. Whether that object is shared depends
        // on how the definition is registered, not on this code.
        return when (index) {
            // Indices 14, 19 and 24 were dropped: no module builds them and their classes exist nowhere.
            0 -> {
                // Koin matches by class, so type arguments such as CommentAction do not narrow the
                // lookup. A second EffectHandler binding with another action type would need a
                // qualifier to tell the two apart.
                val effectHandler = scope.get<EffectHandler<app.modules.CommentAction>>(null, null)
                val isCurrentUserUseCase = scope.get<IsCurrentUserUseCase>(null, null)

                OpenUserSideEffect(isCurrentUserUseCase, effectHandler)
            }

            1 -> {
                // androidContext() returns the Context supplied when Koin was started and fails if
                // none was given.
                val applicationContext = scope.androidContext()

                val conditionCheck = scope.get<ConditionCheck>(null, null)
                // FeedPlayerHelper, ImageLoader and CacheEvictorProvider are import aliases. These
                // lookups therefore resolve the media3 DatabaseProvider, DefaultBandwidthMeter and
                // LeastRecentlyUsedCacheEvictor types.
                val feedPlayerHelper = scope.get<FeedPlayerHelper>(null, null)
                val priorityTaskManager = scope.get<PriorityTaskManager>(null, null)
                val bandwidthListener = scope.get<BandwidthListener>(null, null)
                val playerEventDispatcher = scope.get<PlayerEventDispatcher>(null, null)
                val cacheEvictorProvider = scope.get<CacheEvictorProvider>(null, null)
                val upstreamDataSourceFactory = scope.get<androidx.media3.datasource.DefaultDataSource.Factory>(null, null)
                val cacheDataSourceFactory = scope.get<androidx.media3.datasource.PriorityDataSource.Factory>(null, null)
                val logger = scope.get<Logger2>(null, null)
                val imageLoader = scope.get<ImageLoader>(null, null)

                // Arguments are positional, and their order differs from the fetch order above.
                // The cache factory comes before the upstream factory, and the image loader before
                // the logger, so any edit must keep the constructor's parameter order.
                FeedPlayerComponentsProvider(
                    applicationContext,
                    conditionCheck,
                    feedPlayerHelper,
                    priorityTaskManager,
                    bandwidthListener,
                    cacheDataSourceFactory,
                    upstreamDataSourceFactory,
                    playerEventDispatcher,
                    cacheEvictorProvider,
                    imageLoader,
                    logger,
                )
            }

            2 -> {
                val effectHandler = scope.get<app.mvi.EventDispatcher<app.feed.action.FeedIntent>>(null, null)
                val videoAnalytics = scope.get<VideoAnalytics>(null, null)
                val stateHolder = scope.get<app.mvi.StateObservable2<us.calrivo.videofeed.controller.store.VideosFeedState>>(null, null)

                ShowCommentsClickSideEffect(effectHandler, videoAnalytics, stateHolder)
            }

            3 -> {
                val userVideoRepository = scope.get<UserVideoRepository>(null, null)

                IncreaseShareVideoCounterUseCase(userVideoRepository)
            }

            4 -> {
                val analyticsTracker = scope.get<AnalyticsTracker>(null, null)
                val contentRegionState = scope.get<ContentRegionState>(null, null)

                // Only screenName is read from the region state. The tracker receives the value it
                // holds at the moment this branch runs.
                ContentRegionTrack(analyticsTracker, contentRegionState.screenName)
            }

            // Needs nothing from the scope.
            5 -> OnboardingPlaceholder()

            6 -> {
                val effectHandler = scope.get<EffectHandler<Hn.AddPhoneAction>>(null, null)
                val askPhoneTracker = scope.get<AskPhoneTracker>(null, null)

                SourceTrackingSideEffect(effectHandler, askPhoneTracker)
            }

            7 -> {
                val getCurrentUserIdUseCase = scope.get<GetCurrentUserIdUseCase>(null, null)
                val actionHandler = scope.get<ActionHandler>(null, null)

                AddDebugBannersUseCase(getCurrentUserIdUseCase, actionHandler)
            }

            8 -> {
                val context = scope.androidContext()

                TempFileFactory(context)
            }

            9 -> {
                ImageSizeReader()
            }

            10 -> {
                // This Context comes from a plain scope.get<Context> rather than androidContext(),
                // so it is whatever Context binding the container holds. The named arguments make
                // the call independent of the constructor's parameter order.
                val dataSource = scope.get<StorageDependencies>(null, null)
                val deviceApi = scope.get<DeviceApi>(null, null)
                val resultProcessor = scope.get<ApiResultProcessor>(null, null)
                val context = scope.get<Context>(null, null)

                DisplayInfoRepositoryImpl(
                    deviceInfoApi = deviceApi,
                    displayInfoStorage = dataSource,
                    apiResultProcessor = resultProcessor,
                    context = context,
                )
            }

            11 -> {
                // The qualifier selects the Retrofit instance registered under "LightRetrofit".
                // create then builds a new proxy implementing AuthChallengeApi each time this
                // index is resolved.
                scope.get<Retrofit>(
                    named("LightRetrofit"), null
                ).create(AuthChallengeApi::class.java)
            }

            12 -> {
                // The flavor is derived from the build flavor name
                val flavor = if ("exampleGooglePlayProd".contains("Dev")) {
                    AppInfoEntity.Flavor.DEV
                } else if ("exampleGooglePlayProd".contains("Prod")) {
                    AppInfoEntity.Flavor.PROD
                } else {
                    throw IllegalStateException("Unknown flavor type: exampleGooglePlayProd")
                }
                // Both strings are read through the application context's resources, so they
                // follow that context's current configuration.
                val platform = scope.androidContext().getString(us.calrivo.R.string.calrivo_game_platform)
                val unity = scope.androidContext().getString(us.calrivo.R.string.game_to_unity)
                AppInfoEntity(
                    flavor = flavor, appType = platform, appName = unity,
                    installSource = app.data2.InstallerNameProvider(scope.androidContext(), app.data2.MemoryCache()).get(),
                )
            }

            13 -> {
                // The untyped get calls infer their type from the matching constructor parameter.
                // Changing one of those parameter types silently changes which binding is looked
                // up.
                StartAuthorizationSideEffect(
                    fetchSocialNetworkUrlUseCase = scope.get<AuthStateRepositoryHolder>(null, null),
                    eventDispatcher = scope.get(null, null),
                    stateUpdater = scope.get(null, null),
                    authMethodSelectionTrack = scope.get<TrackHolder>(null, null),
                    stateObservable = scope.get(null, null),
                    postponedAcceptMarketingAgreementCache = scope.get(
                        named("postponed_accept_marketing_agreement_cache"),
                        null
                    ),
                    appStoreEntity = scope.get<AppStoreEntity>(null, null),
                )
            }

            15 -> {
                val application = scope.androidContext()
                // KeyStore and KeyProvider are aliases for MasterKeyProvider and KeyRetriever.
                // They are passed in a different order than they are fetched: logger, key
                // provider, key store, then context.
                val keyStore = scope.get<KeyStore>(null, null)
                val logger = scope.get<Logger2>(null, null)
                val keyProvider = scope.get<KeyProvider>(null, null)

                EncryptedFileFactory(logger, keyProvider, keyStore, application)
            }

            16 -> 0

            17 -> {
                StateReducer()
            }

            18 -> {
                val context = scope.androidContext()

                DeviceVibrator(context)
            }

            20 -> {
                FetchCachingPaymentMethodUseCase(
                    paymentMethodRepository = scope.get<CardRepository>(null, null),
                    defaultPaymentMethodStorage = scope.get<PaymentMethodCallbacks>(null, null),
                    getPaymentMethodSearchQueryFactory = scope.get<GetPaymentMethodSearchQueryFactory>(
                        null,
                        null
                    ),
                )
            }

            21 -> {
                val feedApi = scope.get<FeedApi>(null, null)
                val apiResultProcessor = scope.get<ApiResultProcessor>(null, null)

                RatingRemoteDataSource(feedApi, apiResultProcessor)
            }

            22 -> {
                // The state key is made of its parts joined with underscores
                ObservableState(ReportState(
                    Result.Loading,
                    ReportMessageState.None,
                    null,
                    arrayOf("Report").joinToString("_")
                ))
            }

            23 -> {
                ScreenActionHandler(
                    eventDispatcher = scope.get(null, null)
                )
            }

            25 -> {
                PrivacyPolicyClickSideEffect(
                    eventDispatcher = scope.get(null, null),
                    getDocumentUseCase = scope.get<DocumentLocaleUseCase>(null, null)
                )
            }

            26 -> {
                Reducer()
            }

            27 -> {
                // The reducer is resolved as a function type. Koin matches it by class, so the
                // (UiState, ViewState) -> UiState shape alone does not separate it from other
                // two-argument function bindings.
                ActionDispatcher<UiState, ViewState>(
                    stateObservable = scope.get<StateHolder<UiState>>(null, null),
                    reducer = scope.get<(UiState, ViewState) -> UiState>(null, null)
                )
            }

            28 -> {
                RalsaRia()
            }

            else -> {
                // Reached by every index not listed above, including 14, 19, 24, 29 and any
                // negative value. For example, index 19 builds this validator instead of failing.
                ValidatePasswordStrengthUseCase(scope.get<PasswordPatterns>(null, null))
            }
        }
    }
}
