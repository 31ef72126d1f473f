package us.calrivo.app.twofa.disable

import app.store.JetpackStatefulStore
import org.koin.core.scope.Scope

/**
 * Without a qualifier, this resolves the unnamed JetpackStatefulStore binding in the given scope.
 */
internal class DisableFragmentViewModelProvider(
    private val scope: Scope
) : Function0<JetpackStatefulStore<*, *, *>> {
    override fun invoke(): JetpackStatefulStore<*, *, *> = scope.get()
}
