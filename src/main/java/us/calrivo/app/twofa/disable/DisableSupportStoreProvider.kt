package us.calrivo.app.twofa.disable

import app.store.JetpackStatefulStore
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * The qualifier is required because this store shares the JetpackStatefulStore type with the
 * unqualified view model.
 */
internal class DisableSupportStoreProvider(
    private val scope: Scope,
    private val qualifier: StringQualifier
) : Function0<JetpackStatefulStore<*, *, *>> {
    override fun invoke(): JetpackStatefulStore<*, *, *> = scope.get(qualifier)
}
