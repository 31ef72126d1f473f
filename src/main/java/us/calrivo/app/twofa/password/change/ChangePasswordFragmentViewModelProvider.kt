/*
 * Lazy initializer for the fragment's main store: invoking it resolves a store from the Koin scope
 * by type alone, without the qualifier the support store uses.
 */
package us.calrivo.app.twofa.password.change

import app.store.JetpackStatefulStore
import twofa.password.PasswordChangeState
import twofa.password.PasswordSaveEffect
import twofa.password.PasswordTextAction
import org.koin.core.scope.Scope

internal class ChangePasswordFragmentViewModelProvider(
    private val scope: Scope
) : Function0<JetpackStatefulStore<PasswordTextAction, PasswordChangeState, PasswordSaveEffect>> {
    override fun invoke() = scope.get<JetpackStatefulStore<PasswordTextAction, PasswordChangeState, PasswordSaveEffect>>()
}
