/*
 * Picks what to build by kind. 0 casts p1 to a Koin Scope and builds ExpiryCheckHandler. Any other
 * value casts p1 and p2 for instructionKey, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.di18

import app.instructions.InstructionUiModel
import app.schedule.ExpiryCheckHandler
import app.mvi.EffectHandler
import org.koin.core.scope.Scope
import us.calrivo.instructionview.ui.instructionKey

class InstructionDefinitionFactory(
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> ExpiryCheckHandler((p1 as Scope).get<EffectHandler>())
            else -> instructionKey(p1 as Int?, p2 as InstructionUiModel)
        }
    }
}
