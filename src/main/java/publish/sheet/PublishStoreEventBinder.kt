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
) : StoreViewModel<AlbeRaStore.PublishAction>(store) {

    /**
     * The challenge entry of the publish sheet: Enable, answered with Open or Active (signed in)
     * or Visible or Hidden (signed out), by whether the create-challenge onboarding was completed.
     */
    fun navigateToFindAChallenge() = dispatch(AlbeRaStore.PublishAction.Enable)

    /**
     * The video entry of the publish sheet: Disable, answered with Idle (signed in) or Closed.
     */
    fun showCreateVideoUI() = dispatch(AlbeRaStore.PublishAction.Disable)
}
