package app.auth3

import remote.api.MobileApi
import app.banner.api.BannerSource
import app.capture.state.VideoCaptureReducer
import app.challenge.sideeffect.ChallengeSelectedShareAppSideEffect
import collection.UserCollectionEntity
import definitions.ScopedDefinitions
import nav.ActivityFeedState
import photo.capture.TempFileFactory
import app.logging.Logger2
import app.media.ImageTaker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import precache.domain.GetBannersToCacheUseCase
import app.schedule.ShowDetailsSideEffect
import store.StatefulStore
import system.SystemInfoProvider
import usecase.GetCurrentUserIdUseCase
import app.users.ui.UsersViewModel

/** Koin definitions, the one to build is chosen by [id]. */
class FeatureDefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * The id picks one definition, and any id outside 0 to 7 builds ShowDetailsSideEffect.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
      when (id) {
        // The scope and parameters are passed on together with the receiver and lambda argument
        // names.
        0 -> ScopedDefinitions.create(scope, "\$this\$scoped", parameters, "it")
        1 -> VideoCaptureReducer()
        2 -> {
          // Requires an Android context to be registered, though the provider does not take it.
          scope.androidContext()
          SystemInfoProvider()
        }
        3 -> ActivityFeedState(scope.get<MobileApi>(), scope.get<GetCurrentUserIdUseCase>())
        4 -> {
          // The first parameter must be a String media id, or the lookup fails.
          val mediaId: String = parameters.elementAt(0, String::class)
          UsersViewModel(
              scope.get<StatefulStore>(named("users_likes")) {
                parametersOf(UserCollectionEntity.MediaLikes(mediaId))
              })
        }
        5 -> GetBannersToCacheUseCase(scope.get<BannerSource>())
        6 -> ChallengeSelectedShareAppSideEffect()
        7 -> {
          // The first parameter must be a String, which is used as the image name.
          val name: String = parameters.elementAt(0, String::class)
          ImageTaker(name, scope.get<TempFileFactory>(), scope.get<Logger2>())
        }
        else -> ShowDetailsSideEffect()
      }
}
