/*
 * Exposes the store's state holder and event dispatcher to the fragment, and hands the store to
 * StoreViewModel, which receives the dispatched actions.
 */
package challenge.media.ui

import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StateHolder
import udf.viewmodel.StoreViewModel
import challenge.videolist.ChallengeVideoListViewModel as ChallengeVideoListStore

public class ChallengeMediaListViewModel(
  public val eventDispatcher: CommonDataEventDispatcher<ChallengeVideoListStore.Event>,
  store: ChallengeVideoListStore,
  public val state: StateHolder<ChallengeVideoListStore.ChallengeVideoState>,
) : StoreViewModel<ChallengeVideoListStore.Action>(store)
