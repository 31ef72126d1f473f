package app.di

import ads.AdsRepository
import ads.AdsDebugApi
import analytics.events.Tracker
import android.app.Application
import android.content.Context
import apiprocessor.ApiResultProcessor
import ef.AppsflyerAnalyticUserId
import video.cache.BandwidthListener
import app.banner3.BannerRepositoryImpl
import app.api.BannerApi
import bannerdb.BannerDao
import cache.ChallengeCache
import app.api2.SuspendCall
import app.camera.VideoCaptureViewModel
import challenge.ChallengeSideEffect
import challengedata.ChallengeRepository
import challengemapper.ChallengeMapper
import ralsaria.RalsaRiaHandler
import challenges.ChallengesState
import app.notification.ChannelProvider
import comments3.CommentRepository
import comments3.GetCommentsUseCase
import crop.CropRepository
import editor.EditorOverlayStateRepository
import events.AnalyticsDispatcher
import app.feed2.FeedApi
import app.data2.FileCache
import files.FileReference
import form.FieldState
import java.util.concurrent.TimeUnit
import logging.Logger
import app.message.MessageDispatcher
import app.network.ApiResultCallAdapter
import notification.PostMediaNotification
import okio.Timeout
import otheruser.OtherUserRepository
import app.password.sideeffect.SavePasswordHandler
import pin.RemovePinUseCase
import pincode.sideeffect2.ForgotPinClickedSideEffect
import profile.crop.sideeffect.InitializeSideEffect
import providers.ScopedProvider
import remote.api.MobileApi
import app.repository.api.InstantProvider
import repository.SettingsRepository
import app.repository.api.VideoRepository
import screen.ScreenRepository
import serialization.json.JsonConverter
import session.SessionApi
import session.SessionRepository
import session.SessionStore
import udf.composite.ActionDispatcher
import state.StateProvider
import store.KeyedStore
import store.StateStore
import survey.age.SurveyAgeDateChangedSideEffect
import timer.CoroutineTimer
import tracker.AnalyticsTracker
import tracking.ScreenTrackSideEffect
import twofa.domain.NextStepToEnableTwoFAUseCase
import twofa.domain.SavePasswordUseCase
import app.twofa.sideeffect.ChangeTwoFAStatusSideEffect
import app.upload.UploadVideoState
import us.calrivo.ui.entity.button.ButtonState
import usecase.GetCurrentUserIdUseCase
import usecase.GetServerSettingsUseCase
import otheruser.sideeffects.ViewEventMapper
import app.data2.LocalVideoRepository
import app.di10.VideoDirProvider

/**
 * Dependency definition bodies, selected by [index].
 */
class ServiceDefinitions(@JvmField val index: Int) : Function2<ye.a_2, ve.a_2, Any> {

    /**
     * Builds the dependency for the slot picked by index; every branch returns a fresh object
     * built from what it resolves out of scope, and an index above 28 falls through to the video
     * capture view model.
     */
    override fun invoke(scope: ye.a_2, parameters: ve.a_2): Any {
        when (index) {
            0 -> {
                // The qualifier string must match the one the ChallengesState was registered
                // under, or the lookup resolves a different or absent definition.
                val qualifier = we.b_2.a("CHALLENGES_STATE")
                val initialState: ChallengesState = scope.b(ChallengesState::class, qualifier, null)
                return StateStore(initialState)
            }
            1 -> {
                // The upload form always starts active, with an empty email field and the key
                // "Upload_Video", so each resolution begins from the same initial state.
                val state = ButtonState.ACTIVE
                val formState = FieldState.EmailFormState("")
                // Joining the two parts with "_" yields the key "Upload_Video".
                val key = arrayOf("Upload", "Video").joinToString("_")
                val uploadVideoState = UploadVideoState(state, formState, key)
                return StateStore(uploadVideoState)
            }
            2 -> {
                val repository: CommentRepository = scope.b(CommentRepository::class, null, null)
                val getCurrentUserIdUseCase: GetCurrentUserIdUseCase =
                    scope.b(GetCurrentUserIdUseCase::class, null, null)
                return GetCommentsUseCase(getCurrentUserIdUseCase, repository)
            }
            3 -> {
                // The timer is constructed with a null argument and takes no dependencies from
                // scope.
                return CoroutineTimer(null)
            }
            4 -> {
                // The feed API comes from the retrofit instance registered as "LightRetrofit", not
                // from the unqualified one, so it uses that client's configuration.
                val qualifier = we.b_2.a("LightRetrofit")
                val retrofit: Ge.x_2 = scope.b(Ge.x_2::class, qualifier, null)
                // The retrofit instance builds the FeedApi from its interface class, so FeedApi
                // must be a plain Java interface type.
                val feedApi: FeedApi = retrofit.b(FeedApi::class.java)
                return feedApi
            }
            5 -> {
                val stateProvider: StateProvider = scope.b(StateProvider::class, null, null)
                return ResetFeedSideEffect(stateProvider)
            }
            6 -> {
                return BandwidthListener()
            }
            7 -> {
                val sessionStore: SessionStore = scope.b(SessionStore::class, null, null)
                val sessionApi: SessionApi = scope.b(SessionApi::class, null, null)
                return SessionRepository(sessionStore, sessionApi)
            }
            8 -> {
                val cropRepository: CropRepository = scope.b(CropRepository::class, null, null)
                val stateProvider: StateProvider = scope.b(StateProvider::class, null, null)
                return InitializeSideEffect(cropRepository, stateProvider)
            }
            9 -> {
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                return SurveyAgeDateChangedSideEffect(actionDispatcher)
            }
            10 -> {
                return MessageDispatcher()
            }
            11 -> {
                val apiResultProcessor: ApiResultProcessor = scope.b(ApiResultProcessor::class, null, null)
                val adsDebugApi: AdsDebugApi = scope.b(AdsDebugApi::class, null, null)
                return AdsRepository(apiResultProcessor, adsDebugApi)
            }
            12 -> {
                // The provider is created with 0 and the current scope, tying the directory
                // provider to the scope that resolves it.
                val provider = ScopedProvider(0, scope)
                return VideoDirProvider(provider)
            }
            13 -> {
                // Every call adapter made by this factory shares a 30 second timeout, set here
                // before the factory exists.
                val timeout = Timeout().timeout(30L, TimeUnit.SECONDS)
                val jsonConverter: JsonConverter = scope.b(JsonConverter::class, null, null)
                val logger: Logger = scope.b(Logger::class, null, null)
                return ApiResultCallAdapter.ApiResultCallAdapterFactory(timeout, jsonConverter, logger)
            }
            14 -> {
                // The notification id, channel provider and channel id are each resolved by their
                // own qualifier; the channel provider and the channel id share the name
                // "notificationChannelPostMedia" but differ in type, so both lookups can succeed.
                val notificationIdQualifier = we.b_2.a("notificationPostMediaNotificationId")
                val notificationId: Int = scope.b(Int::class, notificationIdQualifier, null)
                val channelQualifier = we.b_2.a("notificationChannelPostMedia")
                val channelProvider: ChannelProvider = scope.b(ChannelProvider::class, channelQualifier, null)
                // The context is taken from the scope itself instead of a registered definition.
                val context: Context = je.a_2.b(scope)
                val channelIdQualifier = we.b_2.a("notificationChannelPostMedia")
                val channelId: String = scope.b(String::class, channelIdQualifier, null)
                return PostMediaNotification(notificationId, channelProvider, context, channelId)
            }
            15 -> {
                val otherUserRepository: OtherUserRepository = scope.b(OtherUserRepository::class, null, null)
                val tracker: Tracker = scope.b(Tracker::class, null, null)
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                return ViewEventMapper(otherUserRepository, tracker, actionDispatcher)
            }
            16 -> {
                val logger: Logger = scope.b(Logger::class, null, null)
                val jsonConverter: JsonConverter = scope.b(JsonConverter::class, null, null)
                val qualifier = we.b_2.a("editorOverlayStateFile")
                // The overlay state is kept in the file bound to "editorOverlayStateFile"; a
                // different qualifier would point the repository at another file.
                val editorOverlayStateFile: FileReference = scope.b(FileReference::class, qualifier, null)
                return EditorOverlayStateRepository(editorOverlayStateFile, logger, jsonConverter)
            }
            17 -> {
                val jsonConverter: JsonConverter = scope.b(JsonConverter::class, null, null)
                val qualifier = we.b_2.a("simpleVideosDir")
                // Local videos are read from the directory bound to "simpleVideosDir".
                val localVideoDirectories: FileReference = scope.b(FileReference::class, qualifier, null)
                return LocalVideoRepository(localVideoDirectories, jsonConverter)
            }
            18 -> {
                val videoRepository: VideoRepository = scope.b(VideoRepository::class, null, null)
                return GetServerSettingsUseCase(videoRepository)
            }
            19 -> {
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                val removePinUseCase: RemovePinUseCase = scope.b(RemovePinUseCase::class, null, null)
                // The constructor takes the use case first and the dispatcher second, the reverse
                // of the order they are resolved in.
                return ForgotPinClickedSideEffect(removePinUseCase, actionDispatcher)
            }
            20 -> {
                val tracker: Tracker = scope.b(Tracker::class, null, null)
                val screenRepository: ScreenRepository = scope.b(ScreenRepository::class, null, null)
                return ScreenTrackSideEffect(tracker, screenRepository)
            }
            21 -> {
                val challengeRepository: ChallengeRepository = scope.b(ChallengeRepository::class, null, null)
                val challengeMapper: ChallengeMapper = scope.b(ChallengeMapper::class, null, null)
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                return RalsaRiaHandler(challengeRepository, challengeMapper, actionDispatcher)
            }
            22 -> {
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                val nextStepUseCase: NextStepToEnableTwoFAUseCase =
                    scope.b(NextStepToEnableTwoFAUseCase::class, null, null)
                val tracker: Tracker = scope.b(Tracker::class, null, null)
                return ChangeTwoFAStatusSideEffect(nextStepUseCase, actionDispatcher, tracker)
            }
            23 -> {
                // The install id is a suspendable call registered as "DRM_INSTALL_ID", so it is
                // read lazily by the consumer rather than here.
                val qualifier = we.b_2.a("DRM_INSTALL_ID")
                val installId: SuspendCall = scope.b(SuspendCall::class, qualifier, null)
                // The application instance comes straight from the scope, like the context in slot
                // 14.
                val application: Application = je.a_2.a(scope)
                return AppsflyerAnalyticUserId(installId, application)
            }
            24 -> {
                val savePasswordUseCase: SavePasswordUseCase = scope.b(SavePasswordUseCase::class, null, null)
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                val stateProvider: StateProvider = scope.b(StateProvider::class, null, null)
                // Arguments are passed in constructor order, which differs from the order they are
                // resolved in.
                return SavePasswordHandler(actionDispatcher, stateProvider, savePasswordUseCase)
            }
            25 -> {
                val bannerApi: BannerApi = scope.b(BannerApi::class, null, null)
                val processor: ApiResultProcessor = scope.b(ApiResultProcessor::class, null, null)
                val bannerDao: BannerDao = scope.b(BannerDao::class, null, null)
                val instantProvider: InstantProvider = scope.b(InstantProvider::class, null, null)
                return BannerRepositoryImpl(bannerApi, processor, bannerDao, instantProvider)
            }
            26 -> {
                return FileCache()
            }
            27 -> {
                val analyticsDispatcher: AnalyticsDispatcher = scope.b(AnalyticsDispatcher::class, null, null)
                return AnalyticsTracker(analyticsDispatcher)
            }
            28 -> {
                val actionDispatcher: ActionDispatcher = scope.b(ActionDispatcher::class, null, null)
                val challengeCache: ChallengeCache = scope.b(ChallengeCache::class, null, null)
                val mobileApi: MobileApi = scope.b(MobileApi::class, null, null)
                val settingsRepository: SettingsRepository = scope.b(SettingsRepository::class, null, null)
                // The mobile API goes second and the cache third in the constructor, swapped from
                // the resolution order.
                return ChallengeSideEffect(actionDispatcher, mobileApi, challengeCache, settingsRepository)
            }
            else -> {
                // The two string parameters must be passed at positions 0 and 1 by the caller; the
                // first picks the keyed store, the second is handed to the view model.
                val key: String = parameters.a(0, String::class)
                val value: String = parameters.a(1, String::class)
                // This lookup uses e with a key built from the first parameter, unlike the b
                // lookups above, so each distinct key can get its own store.
                val store: KeyedStore = scope.e(KeyedStore::class, ve.b_2.a(key), null)
                return VideoCaptureViewModel(store, value)
            }
        }
    }
}
