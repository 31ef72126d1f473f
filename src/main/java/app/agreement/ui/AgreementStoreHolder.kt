package app.agreement.ui

import agreements.AgreementsState
import agreements.OpenUrlAction
import app.store.JetpackStatefulStore

/**
 * Holds the agreements store so that one instance can be passed on as a single object.
 */
class AgreementStoreHolder {
  val store: JetpackStatefulStore<Any, AgreementsState, OpenUrlAction>
  constructor(store:JetpackStatefulStore<Any, AgreementsState, OpenUrlAction>) : super() {
    this.store = store
  }
}
