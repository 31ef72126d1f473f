package effects

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.IntOffset
import content.region.ContentRegionState
import content.region.SearchAction
import kotlin.math.roundToInt

/**
 * One callable for several small effects, picked by [kind]; [target] is the value the chosen
 * effect works with, and the argument's type depends on the kind.
 */
class FlagEffect(
    private val kind: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? = when (kind) {
        // An offset lambda: moves the content down by the animated value, in pixels.
        1 -> IntOffset(0, (target as Animatable<Float, *>).value.roundToInt())
        // An input handler: hands the input's action to the screen's sendAction.
        2 -> (target as (Any?) -> Unit).invoke(p0)
        // An after-sign-in action: the argument (the auth type) is not needed.
        4 -> (target as () -> Unit).invoke()
        // A state update: the region search field takes the searched text.
        5 -> (p0 as ContentRegionState).copy(searchFieldValue = (target as SearchAction).value)
        else -> throw IllegalArgumentException("FlagEffect has no kind $kind")
    }
}
