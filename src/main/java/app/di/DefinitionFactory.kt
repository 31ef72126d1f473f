package app.di

import ads.AdminApi
import analytics2.TrackerRegistry
import android.os.Handler
import apiprocessor.ApiResultProcessor
import app.api.BannerApi
import app.banner3.BannerRepositoryImpl
import app.camera.VideoCaptureController
import app.challenge.loader.ChallengeLoader
import app.challenge.sideeffect.ChallengeLoadSideEffect
import app.database.banner.BannerWriteDao
import app.database.banner.ViewBannerDao
import logging.Logger
import app.logout.LogoutRepository
import app.marketing.MarketingAgreementHolder
import app.network.ApiResultCallAdapter
import app.network.api.SessionApi
import app.notification.ChannelProvider
import app.region2.DeferredWorkHolder
import app.repository.api.ActionHandler
import app.repository.api.RepositoryLists
import app.repository.api.UserRepository
import app.store.buildStore
import app.ui.about.StringAppender
import auth.email.AuthEmailState
import cache.CacheController
import app.api2.SuspendCall
import challenge.repository.ChallengeRepository
import challenge.sideeffects.ChallengesPagingSideEffect
import comments3.CommentRepository
import comments3.CreateCommentUseCase
import discovery.challenges.search.SearchChallengeState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import form.EmailFieldHolder
import form.EmailFormHolder
import helper.DefinitionHelper
import timer.ValueHolder
import app.di4.StoreInitializer
import java.util.concurrent.TimeUnit
import media.ImageLoader
import media.ImageRequest
import network.ApiFactory
import observer.StateObserver
import okio.Timeout
import org.koin.core.parameter.ParametersHolder
import app.password.sideeffect.PasswordFirstEventSideEffect
import app.paymentmethod.factory.SetPrimaryPaymentMethodSearchQueryFactory
import paymentmethod.FilePaymentMethodStorage
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import precache.InitializeSideEffect
import precache.domain.GetBannersToCacheUseCase
import app.accessibility.PreferencesStore
import provider.ScopedProvider
import app.push2.GatewayImpl
import app.push2.PushNotificationChannel
import qualifier.Qualifiers
import org.koin.core.scope.Scope
import serialization.json.JsonConverter
import setup.StoreSetup
import sharelink.ShareLinkGenerator
import storage.StorageCleaner
import supplier.SuppliedValue
import survey.age.SurveyAgeLoadSideEffect
import ef.AnalyticUserIdLogger
import udf.composite.ActionDispatcher
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeStatus
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.ui.entity.button.ButtonState
import usecase.GetCurrentUserIdUseCase
import usecase.UserRepositoryUseCase
import video.analytics.VideoAnalytics
import video.cache.BandwidthListener
import videofeed.sideeffect.RegularFrameButtonClickSideEffect
import videofeed.sideeffect.VideoShareClickSideEffect

/**
 * Creates the dependency selected by [id] from the given scope.
 */
class DefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
   override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
      // Every branch resolves its dependencies from scope at call time, so each call builds a new
      // object from whatever the scope holds then. Any id not listed below, negative or larger
      // than 28, falls through to the StorageCleaner branch instead of failing.
      return when (id) {
         0 -> {
            // The state holder here is looked up under the "CHALLENGES_STATE_OBSERVABLE" name, not
            // the unnamed StateHolder the other side effects get, so paging writes into that named
            // holder only.
            val qualifier = Qualifiers.named("CHALLENGES_STATE_OBSERVABLE")
            val stateHolder = scope.get(StateHolder::class, qualifier, null) as StateHolder
            val challengeRepository = scope.get(ChallengeRepository::class, null, null) as ChallengeRepository
            ChallengesPagingSideEffect(stateHolder, challengeRepository)
         }
         // Ids 1 and 18 are built by the same call with the same arguments.
         1 -> StringAppender.create(scope, "\$this\$scoped", parameters, "it")
         2 -> {
            val commentRepository = scope.get(CommentRepository::class, null, null) as CommentRepository
            val getCurrentUserIdUseCase = scope.get(GetCurrentUserIdUseCase::class, null, null) as GetCurrentUserIdUseCase
            CreateCommentUseCase(getCurrentUserIdUseCase, commentRepository)
         }
         3 -> {
            val context = scope.androidContext()
            val builder = ImageLoader.Builder(context)
            // This value is read but never passed to the loader built below.
            val shared = ImageLoader.shared
            val map = builder.map
            val source = builder.source
            val enabled = builder.enabled
            val builderContext = builder.context
            val count = builder.count
            // Built directly from the builder's current values
            val imageLoader = ImageLoader(builderContext, map, count, source, enabled)
            // The bandwidth listener is attached with a Handler on the main looper, so its
            // callbacks arrive on the main thread. The resolved BandwidthListener must also be an
            // ImageRequest.Listener or the cast throws.
            val mainLooper = scope.androidApplication().mainLooper
            imageLoader.addListener(
               Handler(mainLooper),
               scope.get(BandwidthListener::class, null, null) as ImageRequest.Listener
            )
            imageLoader
         }
         4 -> {
            val effectHandler = scope.get(EffectHandler::class, null, null) as EffectHandler
            val shareLinkGenerator = scope.get(ShareLinkGenerator::class, null, null) as ShareLinkGenerator
            val videoAnalytics = scope.get(VideoAnalytics::class, null, null) as VideoAnalytics
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder
            VideoShareClickSideEffect(effectHandler, shareLinkGenerator, videoAnalytics, stateHolder)
         }
         5 -> {
            val actionDispatcher = scope.get(ActionDispatcher::class, null, null) as ActionDispatcher
            val effectHandler = scope.get(EffectHandler::class, null, null) as EffectHandler
            val marketingAgreementHolder = scope.get(MarketingAgreementHolder::class, null, null) as MarketingAgreementHolder
            val trackerRegistry = scope.get(TrackerRegistry::class, null, null) as TrackerRegistry
            val deferredWorkHolder = scope.get(DeferredWorkHolder::class, null, null) as DeferredWorkHolder
            RegularFrameButtonClickSideEffect(
               actionDispatcher, effectHandler, marketingAgreementHolder, trackerRegistry, deferredWorkHolder
            )
         }
         6 -> {
            // The ApiFactory is picked by the "AdminRetrofit" qualifier, so AdminApi is created
            // from that factory and not from the default one.
            val qualifier = DefinitionHelper.checkedQualifier(scope, "\$this\$single", parameters, "it", "AdminRetrofit")
            (scope.get(ApiFactory::class, qualifier, null) as ApiFactory).create(AdminApi::class.java)
         }
         7 -> {
            val actionHandler = scope.get(ActionHandler::class, null, null) as ActionHandler
            SetPrimaryPaymentMethodSearchQueryFactory(actionHandler)
         }
         8 -> {
            val context = scope.androidContext()
            PreferencesStore(context)
         }
         9 -> {
            // A new auth email state starts with the submit button disabled, no error, an empty
            // email and an email field set to false.
            val field = EmailFieldHolder.EmailField(false)
            val formState = EmailFormHolder.EmailFormState(field, "")
            AuthEmailState(ButtonState.DISABLED, AuthEmailError.NONE, formState, "AuthEmail")
         }
         // Index 0 is passed to the scoped provider, and ids 17 and 23 pass 0 and 3 to the store
         // initializer; these values choose between cases of those types.
         10 -> SuppliedValue(ScopedProvider(0, scope))
         11 -> {
            // The call adapter's timeout is fixed at five minutes for every call it adapts.
            val timeout = Timeout().timeout(5L, TimeUnit.MINUTES)
            val jsonConverter = scope.get(JsonConverter::class, null, null) as JsonConverter
            val logger = scope.get(Logger::class, null, null) as Logger
            ApiResultCallAdapter.Factory(timeout, jsonConverter, logger)
         }
         12 -> {
            val qualifier = Qualifiers.named("notificationChannelPush")
            val channelProvider = scope.get(ChannelProvider::class, qualifier, null) as ChannelProvider
            val context = scope.androidContext()
            val gateway = scope.get(GatewayImpl::class, null, null) as GatewayImpl
            PushNotificationChannel(channelProvider, context, gateway)
         }
         13 -> {
            val sessionApi = scope.get(SessionApi::class, null, null) as SessionApi
            val apiResultProcessor = scope.get(ApiResultProcessor::class, null, null) as ApiResultProcessor
            LogoutRepository(sessionApi, apiResultProcessor)
         }
         14 -> {
            val jsonConverter = scope.get(JsonConverter::class, null, null) as JsonConverter
            val filesDir = Qualifiers.named("filesDir")
            // The storage location comes from the ValueHolder qualified as "filesDir".
            val valueHolder = scope.get(ValueHolder::class, filesDir, null) as ValueHolder
            FilePaymentMethodStorage(valueHolder, jsonConverter)
         }
         15 -> {
            val userRepository = scope.get(UserRepository::class, null, null) as UserRepository
            UserRepositoryUseCase(userRepository)
         }
         16 -> {
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder
            StateObserver(stateHolder)
         }
         17 -> buildStore(StoreInitializer(scope, 0))
         18 -> StringAppender.create(scope, "\$this\$scoped", parameters, "it")
         19 -> {
            val effectHandler = scope.get(EffectHandler::class, null, null) as EffectHandler
            val actionDispatcher = scope.get(ActionDispatcher::class, null, null) as ActionDispatcher
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder
            SurveyAgeLoadSideEffect(actionDispatcher, effectHandler, stateHolder)
         }
         20 -> {
            val list = RepositoryLists.emptyList()
            // Joining the two parts with "_" gives the key "Search_Challenges".
            val key = arrayOf("Search", "Challenges").joinToString("_")
            // Search starts from an empty list, popular sort, unspecified status and an empty
            // query. The boolean flags are positional, so their order must match the constructor.
            SearchChallengeState(
               list,
               null,
               ChallengeSort.POPULAR,
               ChallengeStatus.UNSPECIFIED,
               "",
               true,
               false,
               false,
               true,
               false,
               false,
               false,
               false,
               key
            )
         }
         21 -> {
            val effectHandler = scope.get(EffectHandler::class, null, null) as EffectHandler
            PasswordFirstEventSideEffect(effectHandler)
         }
         22 -> {
            val qualifier = Qualifiers.named("DRM_INSTALL_ID")
            // The SuspendCall is the one registered under "DRM_INSTALL_ID", so the logger reads
            // that value rather than the unnamed binding.
            val suspendCall = scope.get(SuspendCall::class, qualifier, null) as SuspendCall
            val logger = scope.get(Logger::class, null, null) as Logger
            AnalyticUserIdLogger(suspendCall, logger)
         }
         23 -> buildStore(StoreInitializer(scope, 3))
         24 -> {
            val bannerApi = scope.get(BannerApi::class, null, null) as BannerApi
            val apiResultProcessor = scope.get(ApiResultProcessor::class, null, null) as ApiResultProcessor
            val viewBannerDao = scope.get(ViewBannerDao::class, null, null) as ViewBannerDao
            val bannerWriteDao = scope.get(BannerWriteDao::class, null, null) as BannerWriteDao
            BannerRepositoryImpl(bannerApi, apiResultProcessor, viewBannerDao, bannerWriteDao)
         }
         25 -> {
            val actionDispatcher = scope.get(ActionDispatcher::class, null, null) as ActionDispatcher
            val getBannersToCacheUseCase = scope.get(GetBannersToCacheUseCase::class, null, null) as GetBannersToCacheUseCase
            val cacheController = scope.get(CacheController::class, null, null) as CacheController
            InitializeSideEffect(actionDispatcher, getBannersToCacheUseCase, cacheController)
         }
         // Unlike ids 17 and 23, this store is built through StoreSetup with index 1.
         26 -> buildStore(StoreSetup(scope, 1))
         27 -> {
            val challengeLoader = scope.get(ChallengeLoader::class, null, null) as ChallengeLoader
            ChallengeLoadSideEffect(challengeLoader)
         }
         28 -> {
            val context = scope.androidContext()
            val logger = scope.get(Logger::class, null, null) as Logger
            VideoCaptureController(context, logger)
         }
         else -> {
            // This branch also serves every unmatched id, so a wrong id yields a StorageCleaner
            // with no error.
            val stateHolder = scope.get(StateHolder::class, null, null) as StateHolder
            StorageCleaner(stateHolder)
         }
      }
   }
}
