/*
 * Passes the store to StoreViewModel and keeps the effect dispatcher and the state holder as
 * internal fields. Code in this module reads the current ChallengeState through state and reaches
 * ChallengeEffect events through events.
 */
package app.challenge.ui

import app.challenge.action.ChallengeAction
import app.challenge.action.ChallengeEffect
import udf.composite.StatefulStore
import udf.viewmodel.CommonDataEventDispatcher
import udf.viewmodel.StateHolder
import udf.viewmodel.StoreViewModel
import us.calrivo.app.challenge.controller.udf.ChallengeState

class ChallengeViewModel internal constructor(
  store: StatefulStore,
  eventDispatcher: CommonDataEventDispatcher<ChallengeEffect>,
  state: StateHolder<ChallengeState>
) : StoreViewModel<ChallengeAction>(store) {

  internal val events: CommonDataEventDispatcher<ChallengeEffect>

  internal val state: StateHolder<ChallengeState>

  init {
    this.events = eventDispatcher
    this.state = state
  }
}
