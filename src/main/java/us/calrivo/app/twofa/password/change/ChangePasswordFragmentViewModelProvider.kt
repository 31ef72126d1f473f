package us.calrivo.app.twofa.password.change

import app.store.JetpackStatefulStore
import org.koin.core.scope.Scope

/**
 * Resolves the unqualified JetpackStatefulStore binding; the explicit type argument fixes what get
 * resolves.
 */
internal class ChangePasswordFragmentViewModelProvider(
    private val scope: Scope
) : Function0<JetpackStatefulStore<*, *, *>> {
    override fun invoke() = scope.get<JetpackStatefulStore<*, *, *>>()
}
