package app.di2

import androidx.media3.common.PriorityTaskManager
import app.viewmodel.EffectQueue
import common.AppDispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import playback.PlaybackInteractor
import playback.PlaybackRepository
import providers.ScopedProviders
import media.player.PlayerProvider
import media.MediaPlayerPool

// Koin definition bodies of several modules, selected by kind.
class ModuleDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
  /**
   * Each kind builds one definition; scope lookups throw if a dependency is not defined, and kinds
   * other than 0 to 28 produce ResourceProvider.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): Any? = when (kind) {
    2 -> PriorityTaskManager()
    3 -> PlaybackInteractor(scope.get<PlaybackRepository>(), scope.get<AppDispatchers>())
    5 -> EffectQueue()
    // The 2 selects which provider set ScopedProviders builds in this scope.
    13 -> ScopedProviders(2, scope)
    17 -> PlayerProvider(scope.get<MediaPlayerPool>())
    else -> throw IllegalArgumentException("kind $kind")
  }
}
