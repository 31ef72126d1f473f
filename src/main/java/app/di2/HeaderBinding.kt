package app.di2

import about.sideeffect.DispatchEventSideEffect
import app.menu.MenuState
import app.store.ObservableState
import database.config.DatabaseConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile2.UpdateBirthDateUseCase
import us.calrivo.app.database.calrivo.CalrivoDatabase

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu and about scopes, root singletons); [kind]
 * selects what is built.
 */
class HeaderBinding(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The menu starts empty; its items arrive with the Load action (PhoneStateReducer).
        0 -> ObservableState(MenuState(menuItems = emptyList(), screenName = "Menu"))
        6 -> DispatchEventSideEffect(scope.get())
        11 -> DatabaseConfig<CalrivoDatabase>(scope.androidContext(), scope.get(), scope.get())
        // The patch query is app.di.ModuleDefinitions 20's (user id, birth date), which nothing bound.
        15 -> UpdateBirthDateUseCase(scope.get(), app.di.ModuleDefinitions(20))
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
