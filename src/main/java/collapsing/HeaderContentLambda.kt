/*
 * Wraps a header composable so it runs as a plain (Composer, Int) function, skipping its body when
 * the flag check passes and the composer is skipping.
 */
package collapsing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import kotlin.Unit

class HeaderContentLambda(private val header: ComposableLambda) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, composerInt: Int) {
        if ((composerInt and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            header.invoke(composer, 0)
        }
    }
}
