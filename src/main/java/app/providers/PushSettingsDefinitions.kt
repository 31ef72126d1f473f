package app.providers

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.PushSettingsChanger

/**
 * Koin definition bodies of app.di2.ModuleBlocks' root singletons; [kind] selects what is built.
 */
class PushSettingsDefinitions(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // PushSettingsChanger: changing the push settings.
        17 -> PushSettingsChanger(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
