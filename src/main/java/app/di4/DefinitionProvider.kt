package app.di4

import app.mvi.UiEffect
import app.session3.EncryptedJsonFileSessionStorage
import app.store.EventChannel
import myprofile.sideeffect.InitializeSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/** Koin definition bodies, selected by [kind]. */
class DefinitionProvider(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The my-profile screen's start: loads the profile, then follows the repository's state.
        5 -> InitializeSideEffect(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        // The stored session (what session.SessionRepository reads), an encrypted JSON file in the
        // app's files directory.
        13 -> EncryptedJsonFileSessionStorage(
            scope.get(named("filesDir")),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
        // The two-factor settings screen's event channel (also bound as its EffectHandler).
        19 -> EventChannel<UiEffect>()
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
