package publish.sheet

import mvi.StoreViewModel
import mvi.CommonDataEventDispatcher

import albera.AlbeRaStore

/**
 * View model forwarding publish actions to the store; eventDispatcher carries publish state
 * events.
 */
class PublishStoreEventBinder(
    val eventDispatcher: CommonDataEventDispatcher<AlbeRaStore.PublishState>,
    store: AlbeRaStore,
) : StoreViewModel<AlbeRaStore.PublishAction>(store)
