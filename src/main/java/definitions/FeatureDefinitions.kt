package definitions

import app.auth.verification.TrackerHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.tasks.ClearDebugBannersUseCase

/**
 * Koin definition bodies of app.di8.KoinModuleConfigurator's scopes; [kind] picks the definition.
 * Kind 7: the debug menu's use case that clears the user's debug banners. Kind 19: the simple
 * selection screen's tracker holder, on the app's tracker.
 */
class FeatureDefinitions(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        7 -> ClearDebugBannersUseCase(scope.get(), scope.get())
        19 -> TrackerHolder(scope.get())
        else -> throw IllegalArgumentException("FeatureDefinitions has no kind $kind")
    }
}
