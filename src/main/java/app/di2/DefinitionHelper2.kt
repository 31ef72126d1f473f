package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paymentmethod.RetrofitSetPrimaryCardRepository

/** Koin definition bodies, selected by [kind]. */
class DefinitionHelper2(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 14 is declared: the payment methods on the server.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = RetrofitSetPrimaryCardRepository(scope.get(), scope.get(), scope.get())
}
