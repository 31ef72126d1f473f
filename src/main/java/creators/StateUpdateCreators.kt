package creators

import app.sideeffect.StateUpdateSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition bodies of app.functions.DefinitionLambda's case 11, the challenge instructions
 * screen: the side effect that updates the state when the screen is dismissed; [kind] picks one.
 */
class StateUpdateCreators(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        2 -> StateUpdateSideEffect(scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
