/*
 * Builds the objects behind dependency-injection definitions. Each instance holds a fixed index.
 * When Koin invokes it with the resolving scope and the caller's parameters, a when on that index
 * picks one construction recipe. Most branches fetch collaborators from the scope with scope.get,
 * some of them by qualifier name, and pass them to a constructor; a few build their object from
 * constants alone. Only the fallback branch reads the call parameters, so only that definition
 * needs parameters supplied when it is requested.
 */
package app.di

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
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
import app.pin3.RemovePinUseCase
import pincode.sideeffect2.ForgotPinClickedSideEffect
import profile.crop.sideeffect.InitializeSideEffect
import providers.ScopedProvider
import remote.api.MobileApi
import app.repository.api.InstantProvider
import repository.SettingsRepository
import app.repository.api.VideoRepository
import screen.ScreenRepository
import serialization.json.JsonConverter
import app.network.api.SessionApi
import session.SessionRepository
import session.SessionStore
import udf.composite.ActionDispatcher
import app.activity.StateProvider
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
class ServiceDefinitions(@JvmField val index: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * The return type is Any, so the type the object is exposed as comes from the registration
     * that uses a given index. Each scope.get with no matching definition throws, which aborts the
     * whole construction, so every dependency a branch names must be resolvable from this scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Indices 0 to 28 each have their own branch; any other value, including a negative one,
        // falls through to the else branch.
        when (index) {
            0 -> {
                // The initial state is not built here but comes from a separate definition under
                // this name, so replacing that definition changes what the store starts with.
                val qualifier = named("CHALLENGES_STATE")
                val initialState: ChallengesState = scope.get(ChallengesState::class, qualifier, null)
                return StateStore(initialState)
            }
            1 -> {
                // This state is built only from constants and a literal form state; unlike branch
                // 0, nothing comes from the scope.
                val state = ButtonState.ACTIVE
                val formState = FieldState.EmailFormState("")
                // joinToString places the separator only between elements, so the key is
                // "Upload_Video" with no leading or trailing underscore.
                val key = arrayOf("Upload", "Video").joinToString("_")
                val uploadVideoState = UploadVideoState(state, formState, key)
                return StateStore(uploadVideoState)
            }
            2 -> {
                val repository: CommentRepository = scope.get(CommentRepository::class, null, null)
                val getCurrentUserIdUseCase: GetCurrentUserIdUseCase =
                    scope.get(GetCurrentUserIdUseCase::class, null, null)
                return GetCommentsUseCase(getCurrentUserIdUseCase, repository)
            }
            3 -> {
                // Like branches 6, 10 and 26, this needs nothing from the scope, so it does not
                // depend on any other definition being declared.
                return CoroutineTimer(null)
            }
            4 -> {
                // Only the Retrofit registered under "LightRetrofit" is used, so FeedApi calls get
                // that instance's base URL, client and converters rather than those of any other
                // Retrofit definition.
                val qualifier = named("LightRetrofit")
                val retrofit: Retrofit = scope.get(Retrofit::class, qualifier, null)
                // Retrofit.create returns a generated implementation of the interface; nothing is
                // sent until one of its methods is called.
                val feedApi: FeedApi = retrofit.create(FeedApi::class.java)
                return feedApi
            }
            5 -> {
                val stateProvider: StateProvider = scope.get(StateProvider::class, null, null)
                return ResetFeedSideEffect(stateProvider)
            }
            6 -> {
                return BandwidthListener()
            }
            7 -> {
                val sessionStore: SessionStore = scope.get(SessionStore::class, null, null)
                val sessionApi: SessionApi = scope.get(SessionApi::class, null, null)
                return SessionRepository(sessionStore, sessionApi)
            }
            8 -> {
                val cropRepository: CropRepository = scope.get(CropRepository::class, null, null)
                val stateProvider: StateProvider = scope.get(StateProvider::class, null, null)
                return InitializeSideEffect(cropRepository, stateProvider)
            }
            9 -> {
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                return SurveyAgeDateChangedSideEffect(actionDispatcher)
            }
            10 -> {
                return MessageDispatcher()
            }
            11 -> {
                val apiResultProcessor: ApiResultProcessor = scope.get(ApiResultProcessor::class, null, null)
                val adsDebugApi: AdsDebugApi = scope.get(AdsDebugApi::class, null, null)
                return AdsRepository(apiResultProcessor, adsDebugApi)
            }
            12 -> {
                // The current scope is passed along inside the provider instead of being resolved
                // here, so this branch makes no scope.get call of its own.
                val provider = ScopedProvider(0, scope)
                return VideoDirProvider(provider)
            }
            13 -> {
                // okio's Timeout.timeout sets the value on the new instance and returns that same
                // instance, so the factory receives a Timeout of 30 seconds.
                val timeout = Timeout().timeout(30L, TimeUnit.SECONDS)
                val jsonConverter: JsonConverter = scope.get(JsonConverter::class, null, null)
                val logger: Logger = scope.get(Logger::class, null, null)
                return ApiResultCallAdapter.ApiResultCallAdapterFactory(timeout, jsonConverter, logger)
            }
            14 -> {
                val notificationIdQualifier = named("notificationPostMediaNotificationId")
                // The notification id is an Int taken from its own named definition, so changing
                // the id means changing that definition, not this branch.
                val notificationId: Int = scope.get(Int::class, notificationIdQualifier, null)
                val channelQualifier = named("notificationChannelPostMedia")
                // The channel provider and, below, the channel id use the same qualifier name.
                // Koin matches definitions by type as well as qualifier, so the ChannelProvider
                // and String lookups reach two distinct definitions.
                val channelProvider: ChannelProvider = scope.get(ChannelProvider::class, channelQualifier, null)
                // androidContext only works if the Koin application was started with an Android
                // context; otherwise this call throws.
                val context: Context = scope.androidContext()
                val channelIdQualifier = named("notificationChannelPostMedia")
                val channelId: String = scope.get(String::class, channelIdQualifier, null)
                return PostMediaNotification(notificationId, channelProvider, context, channelId)
            }
            15 -> {
                val otherUserRepository: OtherUserRepository = scope.get(OtherUserRepository::class, null, null)
                val tracker: Tracker = scope.get(Tracker::class, null, null)
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                // Each dependency here is resolved without a qualifier, so each must have exactly
                // one unnamed definition of its type.
                return ViewEventMapper(otherUserRepository, tracker, actionDispatcher)
            }
            16 -> {
                val logger: Logger = scope.get(Logger::class, null, null)
                val jsonConverter: JsonConverter = scope.get(JsonConverter::class, null, null)
                val qualifier = named("editorOverlayStateFile")
                // The FileReference type also has a "simpleVideosDir" definition, used in branch
                // 17, so the qualifier alone decides which file this repository reads and writes.
                val editorOverlayStateFile: FileReference = scope.get(FileReference::class, qualifier, null)
                // The file is fetched last but passed first; the constructor's parameter order
                // decides where each value goes, not the order of the get calls.
                return EditorOverlayStateRepository(editorOverlayStateFile, logger, jsonConverter)
            }
            17 -> {
                val jsonConverter: JsonConverter = scope.get(JsonConverter::class, null, null)
                val qualifier = named("simpleVideosDir")
                val localVideoDirectories: FileReference = scope.get(FileReference::class, qualifier, null)
                return LocalVideoRepository(localVideoDirectories, jsonConverter)
            }
            18 -> {
                val videoRepository: VideoRepository = scope.get(VideoRepository::class, null, null)
                // This use case is built from the video repository, so defining it requires a
                // VideoRepository to be resolvable.
                return GetServerSettingsUseCase(videoRepository)
            }
            19 -> {
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                val removePinUseCase: RemovePinUseCase = scope.get(RemovePinUseCase::class, null, null)
                // The get calls run in the opposite order to the constructor arguments. Only the
                // constructor's own order matters, as in branches 16, 22, 24 and 28.
                return ForgotPinClickedSideEffect(removePinUseCase, actionDispatcher)
            }
            20 -> {
                val tracker: Tracker = scope.get(Tracker::class, null, null)
                val screenRepository: ScreenRepository = scope.get(ScreenRepository::class, null, null)
                return ScreenTrackSideEffect(tracker, screenRepository)
            }
            21 -> {
                val challengeRepository: ChallengeRepository = scope.get(ChallengeRepository::class, null, null)
                val challengeMapper: ChallengeMapper = scope.get(ChallengeMapper::class, null, null)
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                // The repository, mapper and dispatcher are passed in the same order they were
                // resolved.
                return RalsaRiaHandler(challengeRepository, challengeMapper, actionDispatcher)
            }
            22 -> {
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                val nextStepUseCase: NextStepToEnableTwoFAUseCase =
                    scope.get(NextStepToEnableTwoFAUseCase::class, null, null)
                val tracker: Tracker = scope.get(Tracker::class, null, null)
                return ChangeTwoFAStatusSideEffect(nextStepUseCase, actionDispatcher, tracker)
            }
            23 -> {
                val qualifier = named("DRM_INSTALL_ID")
                // The install id arrives as a SuspendCall under "DRM_INSTALL_ID" rather than as a
                // ready value.
                val installId: SuspendCall = scope.get(SuspendCall::class, qualifier, null)
                // androidApplication requires that the context given at startup is an Application;
                // otherwise this call throws.
                val application: Application = scope.androidApplication()
                return AppsflyerAnalyticUserId(installId, application)
            }
            24 -> {
                val savePasswordUseCase: SavePasswordUseCase = scope.get(SavePasswordUseCase::class, null, null)
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                val stateProvider: StateProvider = scope.get(StateProvider::class, null, null)
                return SavePasswordHandler(actionDispatcher, stateProvider, savePasswordUseCase)
            }
            25 -> {
                val bannerApi: BannerApi = scope.get(BannerApi::class, null, null)
                val processor: ApiResultProcessor = scope.get(ApiResultProcessor::class, null, null)
                val bannerDao: BannerDao = scope.get(BannerDao::class, null, null)
                val instantProvider: InstantProvider = scope.get(InstantProvider::class, null, null)
                // All four collaborators are unqualified lookups, so each type needs a single
                // unnamed definition.
                return BannerRepositoryImpl(bannerApi, processor, bannerDao, instantProvider)
            }
            26 -> {
                return FileCache()
            }
            27 -> {
                val analyticsDispatcher: AnalyticsDispatcher = scope.get(AnalyticsDispatcher::class, null, null)
                // The tracker wraps only the analytics dispatcher; nothing else is fetched for it.
                return AnalyticsTracker(analyticsDispatcher)
            }
            28 -> {
                val actionDispatcher: ActionDispatcher = scope.get(ActionDispatcher::class, null, null)
                val challengeCache: ChallengeCache = scope.get(ChallengeCache::class, null, null)
                val mobileApi: MobileApi = scope.get(MobileApi::class, null, null)
                val settingsRepository: SettingsRepository = scope.get(SettingsRepository::class, null, null)
                // The API and the cache swap places between fetching and construction. Because
                // both are distinct types, a mix-up would show up as a compile error rather than a
                // silent swap.
                return ChallengeSideEffect(actionDispatcher, mobileApi, challengeCache, settingsRepository)
            }
            else -> {
                // Both values must be supplied as call parameters when this definition is
                // requested. elementAt throws when fewer values are given than the index needs, so
                // a request without a second parameter fails here.
                val key: String = parameters.elementAt(0, String::class)
                val value: String = parameters.elementAt(1, String::class)
                // This lookup is qualified by a name built from the first parameter, unlike the
                // lookups above, so each distinct key can get its own store.
                val store: KeyedStore = scope.get(KeyedStore::class, named(key), null)
                // The first parameter only selects the store, and the second goes to the view
                // model unchanged. For example, ("a", "b") and ("a", "c") both look up the store
                // named "a" but build view models with different values.
                return VideoCaptureViewModel(store, value)
            }
        }
    }
}
