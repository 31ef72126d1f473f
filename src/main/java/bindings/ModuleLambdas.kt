package bindings

import challenge.repository.impl.ChargeChallengeRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import welcome.Reducer

/**
 * Koin definition bodies of the discover and hello screen scopes (app.myprofile.SwitchFunction
 * cases 5 and 7); [kind] picks the definition.
 */
class ModuleLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Charges a paid challenge and returns its payment page link.
        24 -> ChargeChallengeRepositoryImpl(scope.get(), scope.get())
        // The hello screen's reducer.
        26 -> Reducer()
        else -> throw IllegalArgumentException("ModuleLambdas has no kind $kind")
    }
}
