package app.di2

import app.data2.PrefsCache
import app.data2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.network.model.ServerSettingsResponse

/** Koin definition bodies, selected by [kind]. */
class DefinitionFactory6(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    // Only kind 15 is declared: the server settings, cached in the preferences for a day.
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        SettingsRepository(scope.get(), scope.get(), scope.get<PrefsCache.PrefsCacheFactory>().create2(ServerSettingsResponse::class.java))
}
