package app.di

import app.mvi.ViewState
import app.support.SupportState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions, the one to build picked by [id].
 * 25: the support reducer (app.support.di.registerSupportModule). The support state holds only the screen source
 * and support mode it was built with, so no action changes it: the reducer returns the state it is given.
 */
class ReducerDefinitionFactory(private val id: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (id) {
        25 -> { state: SupportState, _: ViewState -> state }
        else -> throw IllegalArgumentException("No definition with id $id")
    }
}
