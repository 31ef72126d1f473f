package app.di13

import app.store.JetpackStatefulStore
import viewmodel.ViewModelBase
import kotlin.LazyThreadSafetyMode

class EventViewModel : ViewModelBase() {
  // The scope is captured when the view model is created; the store is resolved on first access.
  val store: JetpackStatefulStore by scope.let { ownerScope ->
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      ownerScope.get<JetpackStatefulStore>(JetpackStatefulStore::class, null, null)
    }
  }
}
