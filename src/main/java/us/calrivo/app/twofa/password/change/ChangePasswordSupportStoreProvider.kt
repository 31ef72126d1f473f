package us.calrivo.app.twofa.password.change

import app.store.JetpackStatefulStore
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Qualified lookup, needed because the unqualified JetpackStatefulStore binding is already used
 * for the screen's own store.
 */
internal class ChangePasswordSupportStoreProvider(
    private val scope: Scope,
    private val qualifier: StringQualifier
) : Function0<JetpackStatefulStore<*, *, *>> {
    override fun invoke() = scope.get<JetpackStatefulStore<*, *, *>>(qualifier)
}
