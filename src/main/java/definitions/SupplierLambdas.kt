package definitions

import discover.DiscoverState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udfandroid.LiveDataStateObservable

/**
 * Koin definition bodies of the discover screen scope (app.myprofile.SwitchFunction case 5);
 * [kind] picks the definition.
 */
class SupplierLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The discover state holder: DiscoverViewModel reads the composite store's observable as
        // this LiveData-backed holder, seeded with the scope's DiscoverState.
        23 -> LiveDataStateObservable(scope.get<DiscoverState>())
        else -> throw IllegalArgumentException("SupplierLambdas has no kind $kind")
    }
}
