/*
 * Configures a JetpackStoreBuilder from a Koin scope. Kind 0 adds LoadSideEffect and
 * PagingSideEffect. Every other kind adds LoadDetailsSideEffect, UpdateDetailsSideEffect and
 * NavigationSideEffect. Both branches take the state holder and event dispatcher from the same
 * scope.
 */
package app.di2

import app.store.EventChannel
import app.store.JetpackStoreBuilder
import app.store.ObservableState
import details.effects.LoadDetailsSideEffect
import app.deeplink.NavigationSideEffect
import details.effects.UpdateDetailsSideEffect
import listing.effects.LoadSideEffect
import sideeffect.PagingSideEffect
import org.koin.core.scope.Scope
import udf.composite.SideEffect

// Store builder setups resolving state, events and side effects from the scope, selected by kind.
class StoreBuilderConfig(private val scope: Scope, private val kind: Int) : Function1<JetpackStoreBuilder, Unit> {
  override operator fun invoke(builder: JetpackStoreBuilder) {
    // Unknown kinds fall into the details branch instead of throwing.
    when (kind) {
      0 -> {
        // The state and event channel are resolved by type only, with no qualifier.
        builder.stateHolder(scope.get<ObservableState<*>>())
        builder.eventDispatcher(scope.get<EventChannel<*>>())
        val sideEffects = arrayOf<SideEffect>(
          scope.get<LoadSideEffect>(),
          scope.get<PagingSideEffect>()
        )
        builder.sideEffects.addAll(sideEffects)
      }
      else -> {
        builder.stateHolder(scope.get<ObservableState<*>>())
        builder.eventDispatcher(scope.get<EventChannel<*>>())
        val sideEffects = arrayOf<SideEffect>(
          scope.get<LoadDetailsSideEffect>(),
          scope.get<UpdateDetailsSideEffect>(),
          scope.get<NavigationSideEffect>()
        )
        builder.sideEffects.addAll(sideEffects)
      }
    }
  }
}
