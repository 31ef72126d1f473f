/*
 * Builds the objects behind dependency-injection definitions, with the branch chosen by the
 * integer id fixed at construction. Koin calls each instance with the resolving scope and any
 * call-site parameters, and gets back the built object. Each branch resolves its collaborators
 * from that same scope through get. So every type a branch asks for must already be declared in
 * the graph, or resolution throws when that branch runs. Branches share no state, and the result
 * is typed Any?, so the caller must cast it to the type that id produces.
 */
package di

import android.app.PendingIntent
import android.content.Intent
import apiprocessor.ApiResultProcessor
import app.auth.verification.GetAuthOptionsStateUseCase
import auth.sideeffect.ScreenOpenedSideEffect
import auth.screen.TrackHolder
import analytics.events.AnalyticsTracker
import app.banner.state.BannerReducer
import dalnolor.DalnoLorState
import auth.email.codeconfirm.ScreenTrack as CodeConfirmScreenTrack
import sideeffect2.RequestCodeAgainStartTimer
import complaint.submit.ComplaintOptionsRepository
import complaint.submit.GetComplaintOptionsUseCase
import udf.composite.ActionDispatcher
import udf.composite.CompositeStore
import app.config2.AppConfig
import app.challenge.ChallengeInstructionState
import app.source.DataSource
import app.ui.about.StringAppender as ScopedDefinitions
import device.api.DeviceApi
import device.DeviceInfoEntity
import deviceinfo.DeviceInfoRepositoryImpl
import repository.FeedRepository
import app.api2.SuspendCall
import app.onboarding2.OnItemShownIntentHandler
import serialization.json.JsonConverter
import app.logging.Logger2
import app.main2.MainViewModel
import app.analytics3.MoneyTracker
import app.banner.handlers.MoneyTrackHandler
import app.tablayout.events.TabListener as PushNotifier
import app.repository.api.NotificationsRepository
import usecase.GetNotificationsUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import database.config.DatabasePassphraseProvider
import twofa.domain.PasswordPatterns
import app.preferences.PreferenceStore
import app.push2.PushNotificationChannel
import recommendations.GetRecommendationsUseCase
import app.redirect.api.RedirectTrackingApi
import retrofit2.Retrofit
import app.ui.events.ScreenTrack
import app.mvi.EffectHandler
import app.mvi.StateObservable
import app.mvi.UiState
import app.mvi.Action
import app.mvi.UiEffect
import app.store.JetpackStatefulStore
import app.store.ObservableState
import timer.DurationTimerManager
import timer.ValueHolder
import app.capture.sideeffect.ToggleSideEffect
import analytics2.TrackContainer
import analytics2.TrackerRegistry
import udfandroid.CommonDataEventDispatcher
import udfandroid.LiveDataStateObservable
import us.calrivo.app.main.android.MainActivity
import app.main2.MainStoreState
import app.main2.NavigationEvent
import app.sort.state.SortState
import app.capture.state.VideoCaptureAction
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import us.calrivo.videofeed.controller.store.VideoFeedEvent
import us.calrivo.videofeed.controller.store.VideosFeedState
import us.calrivo.core.fcm.CloudMessagingToken
import us.calrivo.core.firebase.push.PushMessageHandler
import us.calrivo.entity.AppInfoEntity
import video.analytics.VideoAnalytics
import app.work.WorkManagerProvider

/**
 * Koin definition bodies; [id] selects which definition this instance builds.
 */
class DefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any?> {

    /**
     * Each id maps to one definition body; ids 3 to 27 that are listed are matched explicitly and
     * every other id falls through to the MainViewModel body. Ids 0, 1, 2, 5, 6, 8, 12 and 23 were
     * built nowhere and built classes that exist nowhere (menu.ActionsViewModel,
     * DispatchersProvider, TrackFrameViewUseCase, MarketingPhoneApi, ScreenTrackConfig, LightApi,
     * the encrypted-file classes, DeviceStateApi), so their bodies were dropped.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        // The when is an expression, so the last value of the chosen branch is returned. Nothing
        // is cached here: every call builds or fetches anew, and any reuse of the result is left
        // to the scope that calls this.
        return when (id) {
            3 -> {
                val feedRepository = scope.get<FeedRepository>()
                val appConfig = scope.get<AppConfig>()
                GetRecommendationsUseCase(feedRepository, appConfig)
            }
            4 -> OnItemShownIntentHandler()
            // Ids 7 and 21 make the same call with the same arguments: the scope, the literal text
            // $this$scoped (the backslashes stop Kotlin from reading the dollar signs as
            // templates), the parameter holder and "it". Both ids therefore yield whatever that
            // call builds from those inputs.
            7 -> ScopedDefinitions.create(scope, "\$this\$scoped", params, "it")
            9 -> {
                val actionDispatcher = scope.get<ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>>()
                val timerManager = scope.get<DurationTimerManager>()
                // CodeConfirmScreenTrack is an import alias for the code-confirm package's
                // ScreenTrack, not the app.ui.events ScreenTrack also imported in this file.
                val screenTrack = scope.get<CodeConfirmScreenTrack>()
                RequestCodeAgainStartTimer(actionDispatcher, timerManager, screenTrack)
            }
            10 -> {
                val authOptions = scope.get<GetAuthOptionsStateUseCase>()
                val actionDispatcher = scope.get<ActionDispatcher<MethodSelectionState, MethodSelectionAction>>()
                val trackHolder = scope.get<TrackHolder>()
                val stateObservable = scope.get<StateObservable<MethodSelectionState>>()
                // The constructor takes the dispatcher first and the auth-options use case second,
                // which is the reverse of the order they are fetched above.
                ScreenOpenedSideEffect(actionDispatcher, authOptions, trackHolder, stateObservable)
            }
            11 -> {
                // The qualifier selects the preference store registered under that exact name,
                // rather than any unqualified PreferenceStore definition.
                val preferenceStore = scope.get<PreferenceStore>(named("PASSPHRASE_ENCRYPTED_PREFERENCES"))
                DatabasePassphraseProvider(preferenceStore)
            }
            13 -> {
                val context = scope.androidContext()
                val requestCode = scope.get<Int>(named("notificationPostMediaRequestId"))
                // SINGLE_TOP means that if MainActivity is already at the top of its task, the
                // intent is delivered to that instance's onNewIntent instead of starting a second
                // copy.
                val intent = Intent(scope.androidContext(), MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                // Android matches PendingIntents by request code and intent. With
                // FLAG_UPDATE_CURRENT, an existing match keeps its identity and only takes the new
                // extras. FLAG_IMMUTABLE stops later senders from filling in the intent, and
                // Android 12+ targets must state a mutability flag.
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
            14 -> {
                // Looks up the definition registered for the PushNotificationChannel class, with
                // no qualifier and no parameters, and types the result as the TabHost nested in
                // the aliased PushNotifier. If the stored instance is not a TabHost, the cast
                // throws at this point.
                val channel = scope.get<PushNotifier.TabHost>(PushNotificationChannel::class, null, null)
                val notifier = scope.get<PushNotifier>()
                val jsonConverter = scope.get<JsonConverter>()
                PushMessageHandler(channel, notifier, jsonConverter)
            }
            15 -> {
                val deviceApi = scope.get<DeviceApi>()
                // This SuspendCall and the one at DRM_INSTALL_ID have the same type and differ
                // only by qualifier. Swapping the two names would pass each value into the other's
                // constructor slot without any compile error.
                val appsFlyerInstallId = scope.get<SuspendCall>(named("APPSFLYER_INSTALL_ID"))
                val entity = scope.get<AppInfoEntity>()
                val token = scope.get<CloudMessagingToken>()
                val dataSource = scope.get<DataSource>()
                val drmInstallId = scope.get<SuspendCall>(named("DRM_INSTALL_ID"))
                val processor = scope.get<ApiResultProcessor>()
                val deviceInfo = scope.get<DeviceInfoEntity>()
                // Arguments follow the constructor's parameter order, not the order they were
                // fetched. For example, entity comes first here but was the third value resolved.
                DeviceInfoRepositoryImpl(
                    entity,
                    deviceInfo,
                    processor,
                    deviceApi,
                    appsFlyerInstallId,
                    token,
                    drmInstallId,
                    dataSource
                )
            }
            16 -> {
                val repository = scope.get<NotificationsRepository>()
                GetNotificationsUseCase(repository)
            }
            17 -> {
                val context = scope.androidContext()
                WorkManagerProvider(context)
            }
            // Retrofit's create returns a runtime proxy that implements RedirectTrackingApi. The
            // proxy uses the base URL and client of the instance registered as LightRetrofit.
            18 -> scope.get<Retrofit>(named("LightRetrofit")).create(RedirectTrackingApi::class.java)
            19 -> {
                val repository = scope.get<ComplaintOptionsRepository>()
                GetComplaintOptionsUseCase(repository)
            }
            20 -> {
                // The sort-screen effect handler and the money tracker are fetched independently
                // and combined into one handler.
                val effectHandler = scope.get<EffectHandler<SortState>>()
                val moneyTracker = scope.get<MoneyTracker>()
                MoneyTrackHandler(effectHandler, moneyTracker)
            }
            21 -> ScopedDefinitions.create(scope, "\$this\$scoped", params, "it")
            22 -> PasswordPatterns()
            24 -> BannerReducer()
            25 -> {
                // Like the push-channel lookup above, this resolves the definition keyed by
                // ChallengeInstructionState's class and treats it as a UiState. That value becomes
                // the store's starting state.
                val initialState = scope.get<UiState>(ChallengeInstructionState::class, null, null)
                JetpackStatefulStore<Action, UiState, UiEffect>(initialState)
            }
            26 -> {
                // Joining the two parts with an underscore gives "BTO_Precache", which is passed
                // as the last argument of the initial state.
                val key = arrayOf("BTO", "Precache").joinToString("_")
                // This state is built from constants only (null, an empty set and an empty map),
                // so this branch does not resolve anything from the scope.
                val initialState = DalnoLorState(null, emptySet(), emptyMap(), key)
                JetpackStatefulStore<Action, DalnoLorState, UiEffect>(initialState)
            }
            27 -> {
                val actionDispatcher = scope.get<ActionDispatcher<VideoCaptureState2, VideoCaptureAction>>()
                val stateObservable = scope.get<StateObservable<VideoCaptureState2>>()
                val effectHandler = scope.get<EffectHandler<VideoCaptureIntent>>()
                // The effect handler comes second in the constructor even though it is resolved
                // last.
                ToggleSideEffect(actionDispatcher, effectHandler, stateObservable)
            }
            else -> {
                // Star projections accept whatever CompositeStore the scope holds, whatever its
                // type arguments.
                val compositeStore = scope.get<CompositeStore<*, *>>()
                val dispatcher = scope.get<CommonDataEventDispatcher<NavigationEvent>>()
                @Suppress("UNCHECKED_CAST")
                val observable = compositeStore.stateObservable as LiveDataStateObservable<MainStoreState>
                MainViewModel(compositeStore, dispatcher, observable)
            }
        }
    }
}
