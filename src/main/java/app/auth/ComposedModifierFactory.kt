/*
 * Builds a clickable modifier with no visual indication for a composed modifier, and the index
 * picks the click handler. Index 0 wraps the action as a StoreLambda in DeferredResultLambda,
 * which sends CornerClick. Any other index wraps it as a plain function in ClickLambda. Both
 * branches open an outer group through AesEaxKeyParser.startModifierGroup and remember one
 * interaction source in an inner group. They close both groups before returning, so the start and
 * end calls must stay balanced.
 */
package app.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.click.ClickLambda
import app.store.StoreLambda

class ComposedModifierFactory(
    private val action: ya.g_2,
    private val index: Int,
) : Function3<Modifier, Composer, Int, Modifier> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(
        p0: Modifier,
        p1: Composer,
        p2: Int
    ): Modifier {
        when (index) {
            0 -> {
                AesEaxKeyParser.startModifierGroup(p2, p0, "\$this\$composed", p1, 1329441370)
                p1.startReplaceGroup(954017677)
                // The interaction source is created only on first composition and reused
                // afterwards, because the slot yields Composer.Empty until a value is stored.
                var remembered = p1.rememberedValue()
                if (remembered == Composer.Empty) {
                    remembered = MutableInteractionSource()
                    p1.updateRememberedValue(remembered)
                }
                val interactionSource = remembered as MutableInteractionSource
                p1.endReplaceGroup()
                val modifier = p0.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = DeferredResultLambda(0, action as StoreLambda) as () -> Unit,
                )
                p1.endReplaceGroup()
                return modifier
            }

            else -> {
                AesEaxKeyParser.startModifierGroup(p2, p0, "\$this\$composed", p1, 1329441370)
                p1.startReplaceGroup(954017677)
                var remembered = p1.rememberedValue()
                if (remembered == Composer.Empty) {
                    remembered = MutableInteractionSource()
                    p1.updateRememberedValue(remembered)
                }
                val interactionSource = remembered as MutableInteractionSource
                p1.endReplaceGroup()
                val modifier = p0.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = ClickLambda(1, action as Function0<*>) as () -> Unit,
                )
                p1.endReplaceGroup()
                return modifier
            }
        }
    }
}
