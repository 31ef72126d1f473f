/*
 * Holds one agreements store, typed over Action inputs, AgreementsState state and OpenUrlAction
 * events, set once in the constructor.
 */
package app.agreement.ui

import agreements.AgreementsState
import agreements.OpenUrlAction
import app.mvi.Action
import app.store.JetpackStatefulStore

class AgreementStoreHolder {
  val store: JetpackStatefulStore<Action, AgreementsState, OpenUrlAction>
  constructor(store:JetpackStatefulStore<Action, AgreementsState, OpenUrlAction>) : super() {
    this.store = store
  }
}
