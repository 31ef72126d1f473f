package app.di4

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paymentmethod.RetrofitPaymentMethodRepository

/** Koin definition bodies, selected by [kind]. */
class DefinitionLambda2(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 16 is declared: the payment cards on the server.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = RetrofitPaymentMethodRepository(scope.get(), scope.get())
}
