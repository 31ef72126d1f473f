/*
 * Keeps five composable lambdas as single shared instances, each drawing SwitchCell once with
 * fixed arguments and an empty callback. The first four pass 0 as the first argument and cover
 * every pairing of the two Boolean flags. The fifth passes a string resource with both flags true.
 * Each lambda skips its body and jumps to the group end when the change bits hold nothing new and
 * the composer is skipping.
 */
package app.selection

import us.calrivo.R

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {

    @JvmField
    val previewFirst: ComposableLambda = composableLambdaInstance(-111101938, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SwitchCell(0, true, true, {}, composer, 28032, 2)
        }
    }

    @JvmField
    val previewSecond: ComposableLambda = composableLambdaInstance(-1559108785, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SwitchCell(0, false, true, {}, composer, 28032, 2)
        }
    }

    @JvmField
    val previewThird: ComposableLambda = composableLambdaInstance(1287851664, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SwitchCell(0, true, false, {}, composer, 28032, 2)
        }
    }

    @JvmField
    val previewFourth: ComposableLambda = composableLambdaInstance(-160155183, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SwitchCell(0, false, false, {}, composer, 28032, 2)
        }
    }

    @JvmField
    val previewFifth: ComposableLambda = composableLambdaInstance(-1608162030, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Unlike the four above, this one passes 0 instead of 2 as the final argument.
            SwitchCell(R.string.special_thing_notification, true, true, {}, composer, 28032, 0)
        }
    }
}
