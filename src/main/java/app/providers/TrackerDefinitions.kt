package app.providers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.auth.verification.TrackerHolder

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class TrackerDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // TrackerHolder: the verification tracker holder.
        12 -> TrackerHolder(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
