package app.ui.about

import app.mvi.UiEffect
import app.store.EventChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The shared body of the screen modules' `scoped { EventChannel() }` definitions: every screen
 * scope gets its own effect channel, which its modules also bind as its EffectHandler.
 */
object StringAppender {

    /**
     * [scopeName] and [paramsName] name the definition lambda's receiver and parameter
     * ("\$this\$scoped", "it"); they only say which lambda the call stands for.
     */
    @JvmStatic
    fun create(scope: Scope, scopeName: String, params: ParametersHolder, paramsName: String): EventChannel<UiEffect> =
        create(scope, params)

    /** A new, empty effect channel for the resolving scope. */
    @JvmStatic
    fun create(scope: Scope, params: ParametersHolder): EventChannel<UiEffect> = EventChannel()
}
