package app.di

import app.store.EventChannel
import app.support.SupportEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions, the one to build picked by [id].
 * 18: the channel the support store sends its one-off effects through (app.support.di.registerSupportModule).
 */
class EventChannelDefinitionFactory(private val id: Int) : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (id) {
        18 -> EventChannel<SupportEffect>()
        else -> throw IllegalArgumentException("No definition with id $id")
    }
}
