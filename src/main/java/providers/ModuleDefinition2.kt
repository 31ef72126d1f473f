package providers

import app.mvi.UiEffect
import app.modules.CommentsState
import app.modules.TrackingContext
import app.settings.ProfileSettingsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udfandroid.CommonDataEventDispatcher

/** Koin definition bodies, selected by [kind]. */
class ModuleDefinition2(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The screen name is read once, at creation, from the scope's comments state.
        1 -> TrackingContext(scope.get(), scope.get<CommentsState>().screenName)
        8 -> ProfileSettingsTracker(scope.get())
        // Any other kind: the challenge screen's event dispatcher.
        else -> CommonDataEventDispatcher<UiEffect>()
    }
}
