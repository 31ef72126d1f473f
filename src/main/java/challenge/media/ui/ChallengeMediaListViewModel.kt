package challenge.media.ui

import mvi.CommonDataEventDispatcher
import mvi.StateHolder
import mvi.StoreViewModel
import us.calrivo.app.challenge.media.controller.ChallengeVideoListStore

/**
 * Exposes the store's events and state; dispatch goes through StoreViewModel.
 */
public class ChallengeMediaListViewModel(
  public val eventDispatcher: CommonDataEventDispatcher<ChallengeVideoListStore.ChallengeVideoEvent>,
  store: ChallengeVideoListStore,
  public val state: StateHolder<ChallengeVideoListStore.ChallengeVideoState>,
) : StoreViewModel<ChallengeVideoListStore.Action>(store)
