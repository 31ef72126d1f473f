/*
 * Re-runs CollapseLayout with the arguments captured at construction, so the same call can be
 * replayed with a given composer; only the change flags differ from what was stored.
 */
package collapsing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.Unit

class CollapseLayoutContent(private val state: ScrollHolder, private val modifier: Modifier, private val minHeight: Float, private val maxHeight: Float, private val header: ComposableLambda, private val content: ComposableLambda, private val changed: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, composerChanged: Int) {
        // Sets the lowest bit of the stored flags with or 1 before passing them through
        // updateChangedFlags.
        val changedVal = updateChangedFlags(changed or 1)
        CollapseLayout(state, modifier, minHeight, maxHeight, header, content, composer, changedVal)
    }
}
