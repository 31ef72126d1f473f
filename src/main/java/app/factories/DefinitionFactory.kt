package app.factories

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paymentmethod.usecase.DeletePaymentMethodUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class DefinitionFactory(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // DeletePaymentMethodUseCase: deleting a payment method.
        17 -> DeletePaymentMethodUseCase(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
