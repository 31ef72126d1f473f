package app.di2

import app.menu.MenuAction
import app.menu.MenuReducer
import app.menu.MenuState
import app.store.EventChannel
import app.ui.events.NavigationEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import phone.countries.GetCountriesInfoUseCase
import udf.composite.ActionDispatcher
import us.calrivo.app.database.calrivo.CalrivoDatabase

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu and about scopes, root singletons); [kind]
 * selects what is built.
 */
class CommonFeedItemElementKt(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // Menu actions reduce the scope's menu state with its MenuReducer.
        0 -> {
            val reducer = scope.get<MenuReducer>()
            ActionDispatcher<MenuState, MenuAction>(scope.get()) { action -> reducer(this, action) }
        }
        // The about screen's navigation events, also bound as EffectHandler.
        8 -> EventChannel<NavigationEvent>()
        15 -> scope.get<CalrivoDatabase>().getBtoBannerDao()
        20 -> GetCountriesInfoUseCase(scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
