package app.store.init

import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import sources.Scope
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
) : (FlowStore) -> Unit {

  /**
   * Both branches install state and events before registering side effects, so the effects find
   * them already set on the store.
   */
  override fun invoke(store: FlowStore) {

    // Kind 0 registers the five report side effects; any other value registers only the screen
    // initialization effect.
    when(kind) {
      0 -> {
        store.setState(scope.get(ObservableState::class))
        store.setEvents(scope.get(EventChannel::class))

        // Effects are registered in this array order, starting with initialization.
        val effects = arrayOf<SideEffect>(
          scope.get<InitializeSideEffect>(),
          scope.get<ClearStateSideEffect>(),
          scope.get<ShowDetailsSideEffect>(),
          scope.get<SubmitReportClickSideEffect>(),
          scope.get<DismissSideEffect>(),
        )

        store.actionQueue.register(effects)
      }
      else -> {
        store.setState(scope.get(ObservableState::class))
        store.setEvents(scope.get(EventChannel::class))

        val effects = arrayOf<SideEffect>(
          scope.get<InitializeScreenSideEffect>(),
        )

        store.actionQueue.register(effects)
      }
    }
  }
}
