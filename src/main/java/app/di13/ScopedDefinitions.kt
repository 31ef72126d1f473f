/*
 * Builds one dependency per call, picking the type by definitionId, for Koin to call with the
 * resolving scope and the call's parameters. Most branches resolve their arguments from the scope
 * by class. VideoTaker also takes the first call parameter. The Firebase user id uses two named
 * SuspendCall qualifiers and the Android context.
 */
package app.di13

import app.banner.api.BannerSource
import photo.capture.TempFileFactory
import app.challenge.ChallengeInstructionState
import deeplink.Clock
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udfandroid.CommonDataEventDispatcher
import org.koin.core.scope.Scope
import app.logging.Logger2
import app.media.VideoTaker
import nav.ActivityFeedState
import org.koin.core.parameter.ParametersHolder
import precache.domain.GetFilteredBannersUseCase
import app.challenge.sideeffect.FailPaymentSideEffect
import app.store.ObservableState
import udf.composite.ActionDispatcher
import usecase.GetCurrentUserIdUseCase
import app.mvi.UiEffect
import app.mvi.UiState
import app.mvi.ViewState
import app.api2.SuspendCall
import app.repository.api.TextProvider
import ef.FirebaseAnalyticUserId
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named

/** Dependency definitions, the one to build is picked by [definitionId]. */
class ScopedDefinitions(val definitionId: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * Each definitionId builds one fixed type; any id other than 0 to 7 and 23 yields a
   * CommonDataEventDispatcher.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
    // No branch exists for 1, so id 1 yields a CommonDataEventDispatcher, like 8 to 22 and any id
    // above 23 or below 0.
    when (this.definitionId) {
      0 -> return ObservableState(scope.get<ActivityFeedState>(ActivityFeedState::class, null, null))
      2 -> return ChallengeInstructionState(0L, "ChallengeInstruction",)
      3 -> return GetFilteredBannersUseCase(
        scope.get(BannerSource::class, null, null),
        scope.get(GetCurrentUserIdUseCase::class, null, null)
      )
      4 -> return FailPaymentSideEffect(
        scope.get(EffectHandler::class, null, null)
      )
      // The reducer is resolved by the raw Function2 class, and its receiver and argument types
      // are erased. A mismatch surfaces only when it is invoked.
      5 -> return ActionDispatcher<UiState, ViewState>(
        scope.get(StateHolder::class, null, null),
        scope.get<UiState.(ViewState) -> UiState>(Function2::class, null, null),
      )
      6 -> return Clock()
      // This is the only branch that reads call parameters. The first parameter must be a String
      // supplied by whoever requests VideoTaker, or parameters.get fails.
      7 -> return VideoTaker(
        parameters.get<String>(0),
        scope.get(TempFileFactory::class, null, null),
        scope.get(Logger2::class, null, null)
      )
      // The Firebase user id setter app.modules.CollapseFilter keys as ApiCall: the install ids and the
      // installing store's name.
      23 -> return FirebaseAnalyticUserId(
        scope.androidContext(),
        scope.get<SuspendCall>(named("DRM_INSTALL_ID")),
        scope.get<SuspendCall>(named("APPSFLYER_INSTALL_ID")),
        scope.get<TextProvider>().get()
      )
      else -> return CommonDataEventDispatcher<UiEffect>()
    }
  }
}
