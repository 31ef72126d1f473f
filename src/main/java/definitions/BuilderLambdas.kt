package definitions

import app.banner.handlers.BannerTabHandler
import app.mvi.UiEffect
import app.store.EventChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of the discover screen scope (app.myprofile.SwitchFunction case 5);
 * [kind] picks the definition.
 */
class BuilderLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Banner taps: turns the tapped banner into the screen's sort event.
        18 -> BannerTabHandler(scope.get())
        // The banner store's event channel ("BANNER_EVENT_DISPATCHER").
        23 -> EventChannel<UiEffect>()
        else -> throw IllegalArgumentException("BuilderLambdas has no kind $kind")
    }
}
