/*
 * StoreViewModel over a CompositeStore of any type arguments that also exposes a dispatcher for
 * NavigationEvent effects and a holder of MainStoreState.
 */
package app.main2

import udf.composite.CompositeStore
import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StateHolder
import udf.viewmodel.StoreViewModel

class MainViewModel(
    store: CompositeStore<*, *>,
    val eventDispatcher: CommonDataEventDispatcher<NavigationEvent>,
    val state: StateHolder<MainStoreState>,
): StoreViewModel<Any>(store)
