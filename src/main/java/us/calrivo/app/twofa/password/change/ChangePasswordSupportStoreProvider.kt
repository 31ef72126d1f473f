/*
 * Lazy initializer for the support store: invoking it asks the Koin scope for the store bound
 * under the given qualifier, as the disable flow's provider does.
 */
package us.calrivo.app.twofa.password.change

import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal class ChangePasswordSupportStoreProvider(
    private val scope: Scope,
    private val qualifier: StringQualifier
) : Function0<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>> {
    override fun invoke() = scope.get<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>>(qualifier)
}
