/*
 * Supplies the bodies of Koin definitions. Each instance is fixed to one kind when it is
 * constructed, and invoking it with a scope builds that kind's object, taking any dependencies
 * from the scope.
 */
package app.di2

import androidx.media3.common.PriorityTaskManager
import app.store.EventChannel
import app.mvi.UiEffect
import apiprocessor.ApiResultProcessor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.feed2.SystemVideoRepositoryImpl
import app.feed2.SystemVideoApi
import providers.ScopedProviders
import app.twofa.track.TrackHolder
import analytics.events.Tracker

// Koin definition bodies of several modules, selected by kind.
class ModuleDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
  /**
   * Any kind other than 2, 3, 5, 13 or 17 throws IllegalArgumentException naming that kind.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): Any? = when (kind) {
    2 -> PriorityTaskManager()
    3 -> SystemVideoRepositoryImpl(scope.get<SystemVideoApi>(), scope.get<ApiResultProcessor>())
    5 -> EventChannel<UiEffect>()
    13 -> ScopedProviders(2, scope)
    17 -> TrackHolder(scope.get<Tracker>())
    else -> throw IllegalArgumentException("kind $kind")
  }
}
