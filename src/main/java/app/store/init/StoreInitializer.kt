/*
 * Configures a flow store from a Koin scope, working as a function that receives the store. Both
 * branches assign state and the event channel from the scope, then register side effects on its
 * action queue; kind 0 registers five, any other kind registers only the screen-initialisation
 * effect.
 */
package app.store.init

import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import org.koin.core.scope.Scope
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import initializescreen.InitializeScreenSideEffect
import sideeffect4.ClearStateSideEffect
import sideeffect4.DismissSideEffect
import sideeffect4.InitializeSideEffect
import sideeffect4.ShowDetailsSideEffect
import sideeffect4.SubmitReportClickSideEffect
import udf.composite.SideEffect

class StoreInitializer(
  private val scope: Scope,
  private val kind: Int
) : (FlowStore<Action, UiState2, UiEffect>) -> Unit {

  override fun invoke(store: FlowStore<Action, UiState2, UiEffect>) {

    // Only 0 is matched, so every other value, negative ones included, takes the else branch.
    when(kind) {
      0 -> {
        store.state = scope.get(ObservableState::class)
        store.events = scope.get(EventChannel::class)

        val effects = arrayOf<SideEffect<out Action>>(
          scope.get<InitializeSideEffect>(),
          scope.get<ClearStateSideEffect>(),
          scope.get<ShowDetailsSideEffect>(),
          scope.get<SubmitReportClickSideEffect>(),
          scope.get<DismissSideEffect>(),
        )

        // Spread operator passes the array as varargs.
        store.actionQueue.addSideEffects(*effects)
      }
      else -> {
        store.state = scope.get(ObservableState::class)
        store.events = scope.get(EventChannel::class)

        val effects = arrayOf<SideEffect<out Action>>(
          scope.get<InitializeScreenSideEffect>(),
        )

        store.actionQueue.addSideEffects(*effects)
      }
    }
  }
}
