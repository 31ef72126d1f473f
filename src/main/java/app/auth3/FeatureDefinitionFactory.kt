package app.auth3

import remote.api.MobileApi
import app.banner.api.BannerSource
import app.capture.state.VideoCaptureReducer
import app.challenge.sideeffect.ChallengeSelectedShareAppSideEffect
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
import usecase.GetCurrentUserIdUseCase
import app.users.ui.UsersViewModel

/** Koin definitions, the one to build is chosen by [id]. */
class FeatureDefinitionFactory(val id: Int) : Function2<Scope, ParametersHolder, Any> {
  /**
   * The id picks one definition, and any id outside 0 to 7 builds ShowDetailsSideEffect.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
      when (id) {
        // Ids 0, 2, 3 and 4 were dropped: nothing builds them; they need definitions.ScopedDefinitions, system.SystemInfoProvider, an ActivityFeedState taking the API, store.StatefulStore and collection.UserCollectionEntity, which exist nowhere.
        0, 2, 3, 4 -> throw IllegalArgumentException("unknown id $id")
        1 -> VideoCaptureReducer()
        5 -> GetBannersToCacheUseCase(scope.get<BannerSource>(), scope.get<GetCurrentUserIdUseCase>())
        6 -> ChallengeSelectedShareAppSideEffect(scope.get<MobileApi>())
        7 -> {
          // The first parameter must be a String, which is used as the image name.
          val name: String = parameters.elementAt(0, String::class)
          ImageTaker(name, scope.get<TempFileFactory>(), scope.get<Logger2>())
        }
        else -> ShowDetailsSideEffect()
      }
}
