/*
 * Lazy initializer for the support store: invoking it asks the Koin scope for the store of this
 * type bound under the given qualifier.
 */
package us.calrivo.app.twofa.disable

import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

internal class DisableSupportStoreProvider(
    private val scope: Scope,
    private val qualifier: StringQualifier
) : Function0<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>> {
    override fun invoke(): JetpackStatefulStore<SupportAction, SupportState, SupportEffect> = scope.get(qualifier)
}
