/*
 * Supplies the bodies for Koin factories: one callable switches on its integer id and builds the
 * matching dependency, resolving collaborators from the given Scope. Some branches resolve by type
 * alone and others by a named qualifier. Branch 24 also publishes the tracker it builds through
 * Tracker.INSTANCE. An unmatched id throws IllegalArgumentException.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import analytics.events.AnalyticsTracker
import analytics.events.EventListener
import analytics.events.Tracker
import analytics2.TrackHolder
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.api2.SuspendCall
import app.challenge.sideeffect.ChallengeAmountSideEffect
import app.commentlike.EditCommentConfirmedSideEffect
import comments3.EditCommentUseCase
import app.config2.AppConfig
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.UiState2
import logging.MessageDispatchLogger
import app.message.MessageDispatcher
import app.settings.MyProfileSettingsState
import analytics.ScreenTrack
import app.store.ObservableState
import app.survey.gender.SurveyGenderTrackSideEffect
import udf.composite.ActionDispatcher
import app.update.ForceUpdateState
import us.calrivo.R
import us.calrivo.app.config.domain.entity.ConfigBoolValue
import us.calrivo.app.main.android.MainActivity
import upload2.ChallengeHolder
import retrofit2.Retrofit
import app.complaint2.ComplaintApi

/**
 * Koin definition bodies; [id] selects which dependency is created.
 */
public class DependencyDefinition(
  @JvmField public val id: Int,
): Function2<Scope, ParametersHolder, Any?> {
  /**
   * Each id builds a new object from the scope, so ids must stay unique and match the numbers the
   * module registers. An id that no module registers throws.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (id) {
    // Each untyped scope.get() infers its type from the matching constructor parameter.
    1 -> EditCommentConfirmedSideEffect(scope.get(), scope.get(), scope.get(), scope.get())

    3 -> TrackHolder(track = scope.get<Tracker>())

    // MyProfileSettingsState is resolved and then cast to UiState2, so a definition of another
    // type fails here with ClassCastException.
    9 -> ObservableState(initialState = scope.get(MyProfileSettingsState::class, null, null) as
        UiState2)

    14 -> {
      val context: Context = scope.androidContext()
      // The request code comes from an Int registered under this qualifier, read through Number
      // before toInt().
      val requestCode: Int = (scope.get(Int::class, named("notificationPostMediaRequestId"),
          null) as Number).toInt()
      val intent: Intent = Intent(scope.androidContext(), MainActivity::class.java).apply {
              // With SINGLE_TOP, a MainActivity already on top receives this intent instead of a
              // new instance being started.
              addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
              setAction("AUTHORIZATION_REQUEST")
          }

      // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent in place, and
      // FLAG_IMMUTABLE keeps senders from altering the intent.
      PendingIntent.getActivity(context, requestCode, intent,
          PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    20 -> SurveyGenderTrackSideEffect(
        scope.get(ScreenTrack::class, null, null) as ScreenTrack)

    24 -> {
      val events: ArrayList<EventListener> = ArrayList<EventListener>()
      val config: AppConfig = scope.get(AppConfig::class, null, null) as AppConfig
      events.add(scope.get(EventListener::class, named("DSL_FIREBASE_TRACKER"),
          null) as EventListener)
      // The Firebase listener always comes first, and the message logger is appended only when the
      // debug flag is on, so the list holds one or two listeners.
      if (config.getBool(ConfigBoolValue.DEBUG_ANALYTIC_SNACKS_ENABLED)) {
         events.add(MessageDispatchLogger(messageDispatcher =
            scope.get(MessageDispatcher::class, null, null) as MessageDispatcher))

      }

      val tracker = AnalyticsTracker(trackers =
          events,
          firebaseInstanceId =
          scope.get(SuspendCall::class, named("FIREBASE_INSTALL_ID"), null) as
          SuspendCall)
      // Every run of this branch overwrites the global instance with the newest tracker.
      Tracker.INSTANCE = tracker
      tracker
    }

    25 -> ForceUpdateState(R.drawable.force_update_banner, false, "ForceUpdate", false)

    28 -> ChallengeAmountSideEffect(scope.get())

    13 -> app.url.UrlAllowlist()

    17 -> ChallengeHolder()

    // Each resolution asks the "LightRetrofit" instance to create a new ComplaintApi proxy.
    18 -> (scope.get(Retrofit::class, named("LightRetrofit"), null) as Retrofit).create(ComplaintApi::class.java) as
        ComplaintApi

    else -> throw IllegalArgumentException("kind $id")
  }
}
