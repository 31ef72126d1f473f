package publish.sheet

import udf.viewmodel.StoreViewModel
import udfandroid.CommonDataEventDispatcher

import albera.AlbeRaStore

/**
 * View model forwarding publish actions to the store; eventDispatcher carries publish state
 * events.
 */
class PublishStoreEventBinder(
    val eventDispatcher: CommonDataEventDispatcher<AlbeRaStore.PublishState>,
    store: AlbeRaStore,
) : StoreViewModel<AlbeRaStore.PublishAction>(store)
