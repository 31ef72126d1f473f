package app.di13

import android.content.Context
import android.hardware.SensorManager
import org.koin.android.ext.koin.androidContext
import app.banner.api.BannerSource
import photo.capture.TempFileFactory
import app.challenge.ChallengeInstructionState
import deeplink.Clock
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udfandroid.CommonDataEventDispatcher
import org.koin.core.scope.Scope
import logging.Logger
import app.media.VideoTaker
import nav.ActivityFeedState
import org.koin.core.parameter.ParametersHolder
import precache.domain.GetFilteredBannersUseCase
import app.challenge.sideeffect.FailPaymentSideEffect
import app.store.ObservableState
import udf.composite.ActionDispatcher
import usecase.GetCurrentUserIdUseCase
import util.ClampUtils

/** Dependency definitions, the one to build is picked by [definitionId]. */
class ScopedDefinitions(val definitionId: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Each definitionId builds one fixed type; any id other than 0 to 7 yields a
   * CommonDataEventDispatcher.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    when (this.definitionId) {
      0 -> return ObservableState(scope.get<ActivityFeedState>(ActivityFeedState::class, null, null))
      1 -> {
        val context: Context = scope.androidContext()
        val clampUtils = ClampUtils(7)
        // The sensor manager is looked up but not passed on; only the ClampUtils instance is
        // returned.
        val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        return clampUtils
      }
      // Starts from zero and the name "ChallengeInstruction"; nothing is read from the scope.
      2 -> return ChallengeInstructionState(0L, "ChallengeInstruction",)
      3 -> return GetFilteredBannersUseCase(
        scope.get(BannerSource::class, null, null),
        scope.get(GetCurrentUserIdUseCase::class, null, null)
      )
      4 -> return FailPaymentSideEffect(
        scope.get(EffectHandler::class, null, null)
      )
      5 -> return ActionDispatcher(
        scope.get(StateHolder::class, null, null),
        scope.get<Function2<Any?, Any?, Any?>?>(Function2::class, null, null),
      )
      6 -> return Clock()
      // The first positional parameter must be a String supplied by the caller, or resolution
      // fails.
      7 -> return VideoTaker(
        parameters.get(0, String::class),
        scope.get(TempFileFactory::class, null, null),
        scope.get(Logger::class, null, null)
      )
      else -> return CommonDataEventDispatcher<Any>()
    }
  }
}
