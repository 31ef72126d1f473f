package app.di3

import A0.Assertions
import app.media.PathValueProvider
import Ap.ActionDispatcher
import Bf.StoreInitializer
import udfandroid.CommonDataEventDispatcher
import Cp.JetpackStatefulStoreKt
import E5.ConfigurationBuilder
import Ei.BannerTracker
import app.log.file.FileLogTree
import Fi.InitializeScreenSideEffect
import logging.Logger
import bto.view.usecase.GetSuitableBannerUseCase
import bto.view.usecase.ViewBtoBannerUseCase
import Kj.KeyGenerator
import upload.MediaUploader
import app.alerts.ModuleSetupLambda
import upload.video.usecase.PostVideoUseCase
import deeplink.DeepLinkCallback
import app.settings.ProfileSettingsTracker
import usecase.PushSettingsUpdater
import email.verification.confirmation.ConfirmationReducer
import pincode.data.SigningKeysRepositoryImpl
import Q5.Configuration
import challenge.view.ConfirmPasswordRequestedSideEffect
import Qq.NotificationStore
import Re.StringAppender
import Rf.ChatModule
import video.analytics.VideoAnalytics
import ui.state.RequestHeaders
import app.navigation3.ServiceLocator
import app.model.ItemList
import Vl.ProfileAction
import app.profile.sideeffect.TrackProfileEventSideEffect
import Wn.ProfileEventTracker
import app.pincode2.PincodeApi
import auth.email.AuthEmailTrackingInfo
import auth.email.effect.LoginSideEffect
import app.capture.sideeffect.GalleryVideoOpenEffect
import dc.CoroutineDispatchers
import dc.CoroutineScopes
import dq.MediaPicker
import emailauth.RequestAuthorizationByEmailUseCase
import fc.SharedFlowKt
import analytics.events.Tracker
import ads.AdsAccountInterceptor
import profile.otheruser.OtherUserState
import org.koin.android.ext.koin.androidContext
import app.analytics3.AccountPolicy
import kotlinx.coroutines.sync.Semaphore
import app.onboarding2.OnItemShownIntentHandler
import videofeed.sideeffect.VideoSelectSideEffect
import app.main2.MainStoreState
import ui.tasks.GenerateBtoHeadersUseCase
import timer.TimeProvider
import timer.ValueHolder
import app.repository.api.PushSettingsRepository
import app.passwordvalidation.PasswordValidationExecutor
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.ui.entity.button.ButtonState
import org.koin.core.parameter.ParametersHolder
import app.share.link.LinkHolder
import vq.GetRecommendationsUseCase
import org.koin.core.qualifier.named
import apiprocessor.ApiResultProcessor
import app.pin3.TokenStore
import org.koin.core.scope.Scope
import app.mvi.EffectHandler
import app.mvi.StateHolder

/**
 * Dependency definition bodies; [definition] selects which object is built.
 */
class ServiceDefinitionFactory(@JvmField val definition: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Builds the object for [definition] from the given scope; any value outside 0..25 yields a
     * new CommonDataEventDispatcher rather than failing.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when (definition) {
            // The use case gets its own coroutine scope on the background dispatcher, built from a
            // fresh job, so its work is not tied to a scope that outlives it.
            0 -> {
                val mediaUploader: MediaUploader = scope.get(MediaUploader::class, null, null)
                val pathValueProvider: PathValueProvider = scope.get(PathValueProvider::class, null, null)
                val dispatcher = CoroutineDispatchers.background
                // A new job per call means each PostVideoUseCase can be cancelled without
                // affecting other instances.
                val job = Assertions.newJob()
                val coroutineScope = CoroutineScopes.create(job + dispatcher)
                PostVideoUseCase(pathValueProvider, mediaUploader, coroutineScope)
            }
            // The initializer receives the scope and selector 0; the store itself is created by
            // JetpackStatefulStoreKt.
            1 -> JetpackStatefulStoreKt.createStore(StoreInitializer(scope, 0))
            2 -> {
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                val videoAnalytics: VideoAnalytics = scope.get(VideoAnalytics::class, null, null)
                VideoSelectSideEffect(effectHandler, videoAnalytics, stateHolder)
            }
            3 -> {
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val semaphore: Semaphore = scope.get(Semaphore::class, null, null)
                val getRecommendations: GetRecommendationsUseCase = scope.get(GetRecommendationsUseCase::class, null, null)
                val actionDispatcher: ActionDispatcher<*> = scope.get(ActionDispatcher::class, null, null)
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                OnItemShownIntentHandler(effectHandler, semaphore, getRecommendations, actionDispatcher, stateHolder)
            }
            4 -> AdsAccountInterceptor()
            5 -> {
                val requestHeaders: RequestHeaders = scope.get(RequestHeaders::class, null, null)
                ServiceLocator(requestHeaders)
            }
            6 -> ProfileSettingsTracker()
            7 -> {
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val profileEventTracker: ProfileEventTracker = scope.get(ProfileEventTracker::class, null, null)
                TrackProfileEventSideEffect(effectHandler, profileEventTracker)
            }
            8 -> {
                // The first injection parameter must be a String user id; a missing or differently
                // typed parameter makes elementAt fail here.
                val userId: String = parameters.elementAt(0, String::class)
                // A fresh other-user state starts with no profile action and an active button.
                val action = ProfileAction.None
                val state = ButtonState.ACTIVE
                OtherUserState(userId, action, state, "OtherUser")
            }
            // The two string arguments are passed through unchanged to StringAppender.create along
            // with the scope and parameters.
            9 -> StringAppender.create(scope, "\$this\$scoped", parameters, "it")
            10 -> {
                val actionDispatcher: ActionDispatcher<*> = scope.get(ActionDispatcher::class, null, null)
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val requestAuthorization: RequestAuthorizationByEmailUseCase =
                    scope.get(RequestAuthorizationByEmailUseCase::class, null, null)
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                val trackingInfo: AuthEmailTrackingInfo = scope.get(AuthEmailTrackingInfo::class, null, null)
                LoginSideEffect(actionDispatcher, stateHolder, effectHandler, requestAuthorization, trackingInfo)
            }
            11 -> {
                val logger: Logger = scope.get(Logger::class, null, null)
                // The qualifier must match the name under which the logs directory holder was
                // registered, otherwise this lookup cannot resolve it.
                val qualifier = named("logsDir")
                val logsDir: ValueHolder = scope.get(ValueHolder::class, qualifier, null)
                FileLogTree(logsDir, logger)
            }
            12 -> {
                // The builder is filled by the setup lambda first; only after that are its fields
                // read, so reordering these steps would produce a Configuration from an empty
                // builder.
                val initializer = ModuleSetupLambda(2)
                val builder = ConfigurationBuilder()
                initializer.invoke(builder)
                // Included and excluded items are copied into sets, so duplicates collapse and
                // later builder changes do not reach the Configuration.
                val includedItems = builder.includedItems.toSet()
                val excludedItems = builder.excludedItems.toSet()
                val mode = builder.mode
                val enabled = builder.enabled
                Configuration(includedItems, excludedItems, mode, enabled)
            }
            13 -> {
                // ChatModule.module is read before the string lookup even though its value is not
                // passed on.
                val chatModule = ChatModule.module
                // The link text comes from an Android string resource resolved through the
                // application context, so it follows the device locale at creation time.
                val string = scope.androidContext().getString(2131952427)
                LinkHolder(string)
            }
            14 -> {
                val pincodeApi: PincodeApi = scope.get(PincodeApi::class, null, null)
                val apiResultProcessor: ApiResultProcessor = scope.get(ApiResultProcessor::class, null, null)
                val keyGenerator: KeyGenerator = scope.get(KeyGenerator::class, null, null)
                val requestHeaders: RequestHeaders = scope.get(RequestHeaders::class, null, null)
                SigningKeysRepositoryImpl(pincodeApi, apiResultProcessor, keyGenerator, requestHeaders)
            }
            15 -> {
                val pushSettingsRepository: PushSettingsRepository = scope.get(PushSettingsRepository::class, null, null)
                val accountPolicy: AccountPolicy = scope.get(AccountPolicy::class, null, null)
                PushSettingsUpdater(pushSettingsRepository, accountPolicy)
            }
            16 -> {
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                ConfirmPasswordRequestedSideEffect(stateHolder)
            }
            17 -> ConfirmationReducer()
            18 -> {
                // The shared flow is created with the arguments -1 and 6 and no third value;
                // DeepLinkCallback publishes through it.
                val flow = SharedFlowKt.create(-1, 6, null)
                DeepLinkCallback(flow)
            }
            19 -> {
                val actionDispatcher: ActionDispatcher<*> = scope.get(ActionDispatcher::class, null, null)
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val tokenStore: TokenStore = scope.get(TokenStore::class, null, null)
                PasswordValidationExecutor(actionDispatcher, effectHandler, tokenStore)
            }
            20 -> {
                val tracker: Tracker = scope.get(Tracker::class, null, null)
                NotificationStore(tracker)
            }
            21 -> {
                val generateHeaders: GenerateBtoHeadersUseCase = scope.get(GenerateBtoHeadersUseCase::class, null, null)
                val getSuitableBanner: GetSuitableBannerUseCase = scope.get(GetSuitableBannerUseCase::class, null, null)
                val viewBanner: ViewBtoBannerUseCase = scope.get(ViewBtoBannerUseCase::class, null, null)
                val actionDispatcher: ActionDispatcher<*> = scope.get(ActionDispatcher::class, null, null)
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val timeProvider: TimeProvider = scope.get(TimeProvider::class, null, null)
                val bannerTracker: BannerTracker = scope.get(BannerTracker::class, null, null)
                // Argument order must follow the InitializeScreenSideEffect constructor; several
                // parameters are use cases that a swap would still compile for only if types
                // matched, so keep this order.
                InitializeScreenSideEffect(
                    generateHeaders,
                    getSuitableBanner,
                    viewBanner,
                    actionDispatcher,
                    stateHolder,
                    effectHandler,
                    timeProvider,
                    bannerTracker
                )
            }
            22 -> ItemList()
            23 -> {
                val effectHandler: EffectHandler = scope.get(EffectHandler::class, null, null)
                val pathValueProvider: PathValueProvider = scope.get(PathValueProvider::class, null, null)
                val mediaPicker: MediaPicker = scope.get(MediaPicker::class, null, null)
                val logger: Logger = scope.get(Logger::class, null, null)
                GalleryVideoOpenEffect(effectHandler, pathValueProvider, mediaPicker, logger)
            }
            24 -> {
                // The main screen state is created through the factory rather than resolved
                // directly, starting on the feed tab with both flags false.
                val stateHolderFactory: StateHolder.Factory = scope.get(StateHolder.Factory::class, null, null)
                val item = TabBarItem.FEED
                stateHolderFactory.create(MainStoreState(false, false, item, "Main"))
            }
            25 -> {
                val stateHolder: StateHolder = scope.get(StateHolder::class, null, null)
                // The reducer function is resolved by the raw Function2 type with no qualifier, so
                // only one such binding can exist in this scope.
                val function: Function2<Any?, Any?, Any?> = scope.get(Function2::class, null, null)
                ActionDispatcher<Any?>(stateHolder, function)
            }
            else -> CommonDataEventDispatcher<Any?>()
        }
    }
}
