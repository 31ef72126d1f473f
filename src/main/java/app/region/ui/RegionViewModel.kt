package app.region.ui

import app.store.JetpackStatefulStore
import viewmodel.ViewModelBase

class RegionViewModel : ViewModelBase() {

    /**
     * Resolved on first access, and SYNCHRONIZED ensures only one thread performs the lookup.
     */
    val serviceLazy: Lazy<JetpackStatefulStore<Any, Any, Any>> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        b.get(JetpackStatefulStore::class, null, null)
    }


}
