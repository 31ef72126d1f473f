package app.definitions

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import paymentmethod.usecase.SetPrimaryPaymentMethodUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class PaymentMethodDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // SetPrimaryPaymentMethodUseCase: making a payment method the primary one.
        19 -> SetPrimaryPaymentMethodUseCase(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
