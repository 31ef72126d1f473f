package definitions

import app.admin.access.AdminAccessGuard
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.di8.KoinModuleConfigurator's scopes; [kind] picks the definition.
 * Kind 8: the debug menu's admin access guard, on the admin and anti-fraud repositories and the
 * current user's id.
 */
class ObserverDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        8 -> AdminAccessGuard(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("ObserverDefinitions has no kind $kind")
    }
}
