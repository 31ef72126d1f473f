/*
 * Lazy initializer for the fragment's main store: invoking it resolves the store from the given
 * Koin scope by type, with no qualifier.
 */
package us.calrivo.app.twofa.disable

import app.store.JetpackStatefulStore
import bratenex.BrateNexEffect
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import org.koin.core.scope.Scope

internal class DisableFragmentViewModelProvider(
    private val scope: Scope
) : Function0<JetpackStatefulStore<BrateNexEvent, BrateNexState, BrateNexEffect>> {
    override fun invoke(): JetpackStatefulStore<BrateNexEvent, BrateNexState, BrateNexEffect> = scope.get()
}
