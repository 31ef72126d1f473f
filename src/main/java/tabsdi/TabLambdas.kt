package tabsdi

import app.banner.state.BannerAction
import app.banner.state.BannerState
import app.banner4.BannerAdapter
import app.banner4.BannerDiffCallback
import banner.tabs.BannerTabsHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher

/**
 * Koin definition bodies of the discover screen's banner tabs (app.myprofile.SwitchFunction
 * case 5); [kind] picks the definition.
 */
class TabLambdas(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The banner list adapter DiscoverFragment injects.
        0 -> BannerAdapter(BannerDiffCallback())
        // Loads the banner tabs into the banner state ("BANNER_STATE_UPDATER").
        1 -> BannerTabsHandler(
            scope.get(),
            scope.get<ActionDispatcher<BannerState, BannerAction>>(named("BANNER_STATE_UPDATER")),
        )
        else -> throw IllegalArgumentException("TabLambdas has no kind $kind")
    }
}
