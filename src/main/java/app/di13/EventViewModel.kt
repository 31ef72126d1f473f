package app.di13

import app.store.JetpackStatefulStore
import org.koin.androidx.scope.ScopeViewModel as ViewModelBase
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import kotlin.LazyThreadSafetyMode

class EventViewModel : ViewModelBase() {
  // The scope is captured when the view model is created; the store is resolved on first access.
  val store: JetpackStatefulStore<Action, UiState2, UiEffect> by scope.let { ownerScope ->
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ownerScope.get<JetpackStatefulStore<Action, UiState2, UiEffect>>(JetpackStatefulStore::class, null, null)
    }
  }
}
