package handlers

import app.challenge.sideeffect.RetryRefillSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class ProviderLambda(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 1 is declared: the challenge screen's retry of a failed refill.
    override fun invoke(scope: Scope, params: ParametersHolder): Any = RetryRefillSideEffect(scope.get(), scope.get(), scope.get())
}
