package app.di2

import androidx.room.Room
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import about.sideeffect.SendLogsSideEffect
import app.phone.add.AddPhoneRepositoryImpl
import analytics.events.AnalyticsTracker
import analytics.events.EventListener
import analytics.events.Tracker
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Base64
import apiprocessor.ApiResultProcessor
import app.ui.about.StringAppender
import auth.sideeffect.ScreenStateUpdateSideEffect
import banners.BannersUseCase
import app.api2.SuspendCall
import app.challenge.sideeffect.ChallengeAmountSideEffect
import challenges2.ChallengeSortMapper
import app.commentlike.EditCommentConfirmedSideEffect
import comments3.EditCommentUseCase
import app.complaint2.ComplaintApi
import app.config2.AppConfig
import database.config.DatabaseConfig
import discover.DiscoverState
import dispatcher.DefaultActionDispatcher2_Factory
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState2
import javax.crypto.KeyGenerator
import kotlin.text.Charsets
import logging.MessageDispatchLogger
import app.message.MessageDispatcher
import app.di.ModuleDefinition
import app.myprofile.domain.MyProfileRepository
import net.sqlcipher.database.SupportFactory
import phone.MarketingPhoneApi
import app.pin.PinStateReducer
import app.profile.AvatarClickSideEffect
import profileedit.EditProfileNavigator
import app.settings.MyProfileSettingsState
import profile2.ProfileUpdateDependencies
import remote.LightApi
import app.logging.ReportSender
import app.ui.events.ScreenTrack
import usecase.GetServerSettingsUseCase
import app.data2.PrefsCache
import app.data2.SettingsRepository
import app.network.api.ServerSettingsApi
import app.share.text.ShareLinkTextProvider
import app.store.ObservableState
import app.survey.gender.SurveyGenderTrackSideEffect
import tracking.ChooseRegionAnalyticsTracker
import tracking.FeedbackAnalyticsTracker
import analytics2.TrackHolder
import udf.composite.ActionDispatcher
import app.update.ForceUpdateState
import upload2.ChallengeHolder
import app.url.UrlAllowlist
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.app.discovery.search.challenges.controller.entity.ChallengeSort
import us.calrivo.app.main.android.MainActivity
import us.calrivo.entity.AppInfoEntity
import us.calrivo.network.model.ServerSettingsResponse
import uservideo.SearchUserVideosUseCase
import app.callbacks3.VideosPagingSideEffect

/**
 * Koin definition bodies; [id] selects which dependency is created.
 */
public class DependencyDefinition(
  @JvmField public val id: Int,
): Function2<Scope, ParametersHolder, Any?> {
  /**
   * Each id builds a new object from the scope, so ids must stay unique and match the numbers the
   * module registers. Any id not listed falls through to the share text provider, so an
   * unregistered id still returns an object rather than failing.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (id) {
    0 -> DefaultActionDispatcher2_Factory()

    1 -> EditCommentConfirmedSideEffect(effectHandler = scope.get(EffectHandler::class,
        null, null) as EffectHandler, editComment = scope.get(EditCommentUseCase::class,
        null, null) as EditCommentUseCase<BaseStateElement>, updater =
        scope.get(ActionDispatcher::class, null, null) as
        ActionDispatcher<BaseAction0, BaseStateElement>, accountStateHolder = scope.get(StateHolder::class,
        null, null) as StateHolder<BaseStateElement>)

    // The named qualifier selects the videos state holder. Without it, the unqualified StateHolder
    // binding would be resolved instead.
    2 -> VideosPagingSideEffect(stateHolder = scope.get(StateHolder::class,
        named("VIDEOS_STATE_OBSERVABLE"), null) as StateHolder<VideosState>,
        videosUseCase = scope.get(SearchUserVideosUseCase::class, null, null) as SearchUserVideosUseCase)

    3 -> TrackHolder(tracker = scope.get(Tracker::class, null, null) as Tracker)

    4 -> ChooseRegionAnalyticsTracker(tracker = scope.get(Tracker::class, null, null) as
        Tracker, current =
        "ChooseRegion")

    5 -> FeedbackAnalyticsTracker(tracker = scope.get(Tracker::class, null, null) as Tracker,
        prefix = arrayOf("AppRate", "Feedback").joinToString("_"))

    6 -> AddPhoneRepositoryImpl(marketingPhoneApi = scope.get(MarketingPhoneApi::class, null,
        null) as MarketingPhoneApi,
        apiResultProcessor = scope.get(ApiResultProcessor::class, null, null) as ApiResultProcessor)

    7 -> SendLogsSideEffect(xlogReporter = scope.get(ReportSender::class, null, null) as
        ReportSender,
        serverSettingsUseCase =
        scope.get(GetServerSettingsUseCase::class, null, null) as GetServerSettingsUseCase,
        appInfo = scope.get(AppInfoEntity::class, null, null) as AppInfoEntity)

    8 -> AvatarClickSideEffect(effectHandler = scope.get(EffectHandler::class, null, null) as
        EffectHandler, editProfile =
        scope.get(EditProfileNavigator::class, null, null) as EditProfileNavigator)

    9 -> ObservableState(initialState = scope.get(MyProfileSettingsState::class, null, null) as
        UiState2)

    // This and the complaint API both come from the "LightRetrofit" qualifier, so they share that
    // client's configuration.
    10 -> (scope.get(Retrofit::class, named("LightRetrofit"), null) as Retrofit).create(LightApi::class.java) as
        LightApi

    11 -> ScreenStateUpdateSideEffect(updater =
        scope.get(ActionDispatcher::class, null, null) as ActionDispatcher<BaseAction0, BaseStateElement>)

    12 -> {
      val config: DatabaseConfig = scope.get(DatabaseConfig::class, null, null) as DatabaseConfig
      val builder = Room.databaseBuilder(config.context, CalrivoDatabase::class.java, "calrivo_database.db")
      // A blank stored value counts as missing and a new key replaces it. If this preference is
      // lost, the existing encrypted file is opened with a different passphrase.
      val prefs = config.storage.prefs
      // Reuse the stored passphrase, otherwise generate a new one and store it
      val passphrase: ByteArray = prefs.getString("APP_DATABASE_PASSPHRASE_KEY", "")
          ?.takeIf { !it.isBlank() }
          ?.toByteArray(Charsets.UTF_8)
          ?: KeyGenerator.getInstance("AES").let { generator ->
            generator.init(256)
            // A 256-bit key gives 32 raw bytes, which become a 44-character Base64 string with
            // NO_WRAP. The database passphrase is the bytes of that string, not the raw key. A
            // stored value is decoded the same way, so the passphrase is identical on every
            // launch.
            generator.generateKey().encoded
          }.let { key -> Base64.encodeToString(key, Base64.NO_WRAP) }
              .also { prefs.save("APP_DATABASE_PASSPHRASE_KEY", it) }
              .toByteArray(Charsets.UTF_8)
      // The cipher factory has to be set on the builder before it builds. Otherwise the database
      // opens without the passphrase.
      builder.openHelperFactory(SupportFactory(passphrase))
      // Migrations are registered before the build so that an upgraded schema is handled when the
      // database first opens.
      builder.addMigrations(*config.migrations.get().toTypedArray())
      builder.build()
    }

    13 -> UrlAllowlist()

    14 -> {
      val context: Context = scope.androidContext()
      // The request code comes from a qualified Int binding, so other PendingIntents for the same
      // activity need a different value or they will replace this one.
      val requestCode: Int = (scope.get(Int::class, named("notificationPostMediaRequestId"),
          null) as Number).toInt()
      val intent: Intent = Intent(scope.androidContext(), MainActivity::class.java).apply {
              // SINGLE_TOP delivers the intent to a running MainActivity at the top of the stack
              // instead of stacking a new copy.
              addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
              // The action string is what tells the activity this launch is an authorization
              // request.
              setAction("AUTHORIZATION_REQUEST")
          }

      // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions. With
      // FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code gets this
      // intent's contents instead of a second one being created.
      PendingIntent.getActivity(context, requestCode, intent,
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    15 -> SettingsRepository(serverSettingsApi =
        scope.get(ServerSettingsApi::class, null, null) as ServerSettingsApi,
        apiResultProcessor = scope.get(ApiResultProcessor::class, null, null) as
        ApiResultProcessor,
        prefs =
        PrefsCache.Factory.create(scope.get(PrefsCache.Factory::class, null, null) as
        PrefsCache.Factory, ServerSettingsResponse::class.java))

    // The settings value is a definition object wrapping id 18, not an instance built here.
    16 -> ProfileUpdateDependencies(myProfileRepository =
        scope.get(MyProfileRepository::class, null, null) as MyProfileRepository, settings =
        ModuleDefinition(18))

    17 -> ChallengeHolder()

    18 -> (scope.get(Retrofit::class, named("LightRetrofit"), null) as Retrofit).create(ComplaintApi::class.java) as
        ComplaintApi

    19 -> DiscoverState(chosenSort =
        ChallengeSortMapper.chosenSort(r_2.w(ChallengeSort.values()),
        scope.androidContext()), tag = "Money")

    20 -> SurveyGenderTrackSideEffect(screenTrack =
        scope.get(ScreenTrack::class, null, null) as ScreenTrack)

    21 -> StringAppender(it =
        scope.androidContext())

    22 -> ActionDispatcher(updater =
        scope.get(StateHolder::class, null, null) as StateHolder<BaseStateElement>, reducer =
        scope.get(Function2::class, null, null) as Function2<BaseAction0, BaseStateElement, BaseStateElement>)

    23 -> PinStateReducer()

    24 -> {
      val events: MutableList<EventListener> = ArrayList<EventListener>()
      val config: AppConfig = scope.get(AppConfig::class, null, null) as AppConfig
      // The Firebase listener is always first. The debug message logger is only added when the
      // config flag is on, so release behaviour depends on that flag.
      events.add(scope.get(EventListener::class, named("DSL_FIREBASE_TRACKER"),
          null) as EventListener)
      if (config.isEnabled(ConfigBoolValue.DEBUG_ANALYTIC_SNACKS_ENABLED)) {
         events.add(MessageDispatchLogger(dispatcher =
            scope.get(MessageDispatcher::class, null, null) as MessageDispatcher))

      }

      val tracker = AnalyticsTracker(events =
          events,
          installId =
          scope.get(SuspendCall::class, named("FIREBASE_INSTALL_ID"), null) as
          SuspendCall)
      // The tracker is also published as the global instance, so code that reaches it statically
      // sees the same listeners as code that gets it injected.
      Tracker.instance = tracker
      tracker
    }

    25 -> ForceUpdateState(false, false, "ForceUpdate", 2131230834)

    26 -> BannersUseCase()

    27 -> ActionDispatcher(reducer =
        scope.get(Function2::class, null, null) as Function2<BaseAction0, BaseStateElement, BaseStateElement>,
        updater =
        scope.get(ObservableState::class, null, null) as ObservableState<BaseStateElement>)

    28 -> ChallengeAmountSideEffect(effectHandler =
        scope.get(EffectHandler::class, null, null) as
        EffectHandler)

    else -> ShareLinkTextProvider(resources = scope.androidContext().getResources())

  }
}
