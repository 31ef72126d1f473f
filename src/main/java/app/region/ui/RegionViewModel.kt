/*
 * View model that resolves its stateful store from its Koin scope once, on first access, under a
 * synchronized lazy.
 */
package app.region.ui

import app.store.JetpackStatefulStore
import org.koin.androidx.scope.ScopeViewModel as ViewModelBase

class RegionViewModel : ViewModelBase() {

    val serviceLazy: Lazy<JetpackStatefulStore<app.mvi.Action, app.mvi.UiState2, app.mvi.UiEffect>> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.get(JetpackStatefulStore::class, null, null)
    }


}
