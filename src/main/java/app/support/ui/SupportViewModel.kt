/*
 * Holds the support store and its effect channel, and hands the store to StoreViewModel so the UI
 * can send actions and collect effects.
 */
package app.support.ui

import udf.viewmodel.StoreViewModel
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState

class SupportViewModel(
    val eventDispatcher: EventChannel<SupportEffect>,
    val store: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>
) : StoreViewModel<SupportAction>(store)
