package builders

import app.challenge.ChallengeInstructionState
import app.instructions.AppContextHolder
import app.instructions.InstructionsScreenDeps
import app.store.JetpackStatefulStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Koin definition bodies of app.functions.DefinitionLambda's case 11, the challenge instructions
// screen; each class's kind picks the definition.

/** The challenge instructions screen's first state. */
class ChallengeInstructionBuilders(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // No likes required yet; the screen reports itself as "ChallengeInstruction".
        2 -> ChallengeInstructionState(0L, "ChallengeInstruction")
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}

/** What the instructions screen content needs, taken from the InstructionsScreenDeps scope. */
class InstructionsScreenBuilders(@JvmField val kind: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? = when (kind) {
        // The scope id is the class name, so every lookup shares one scope and the store and the
        // context holder come from the same scope.
        3 -> {
            val screenScope = scope.getKoin().getOrCreateScope(
                InstructionsScreenDeps::class.java.name,
                named<InstructionsScreenDeps>(),
            )
            InstructionsScreenDeps(
                screenScope.get<JetpackStatefulStore<*, *, *>>(),
                screenScope.get<AppContextHolder>(),
            )
        }
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
