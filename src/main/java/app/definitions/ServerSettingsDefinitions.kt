package app.definitions

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.GetServerSettingsUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class ServerSettingsDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // GetServerSettingsUseCase: reading the server settings.
        18 -> GetServerSettingsUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
