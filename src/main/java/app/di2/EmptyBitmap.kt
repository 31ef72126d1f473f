package app.di2

import app.ui.events.ScreenTrack
import database.config.DatabasePassphraseProvider
import menu.ActionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import usecase.GetNotificationsUseCase

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu and about scopes, root singletons); [kind]
 * selects what is built.
 */
class EmptyBitmap(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The menu's view model over the scope's store; MenuFragment passes its menu argument.
        0 -> ActionsViewModel(scope.get(), parameters.get())
        6 -> ScreenTrack(scope.get())
        // The passphrase is kept in the encrypted store (app.di2.ScreenState case 11).
        11 -> DatabasePassphraseProvider(scope.get(named("PASSPHRASE_ENCRYPTED_PREFERENCES")))
        16 -> GetNotificationsUseCase(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
