package app.di.modules

import app.complaint2.ComplaintRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin definition bodies of the report screen's repositories, selected by [kind]. */
class OptionsDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The complaint option lists, read from the complaint API.
        21 -> ComplaintRepositoryImpl(scope.get(), scope.get())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
