/*
 * Wraps four different callbacks in one single-argument function type by casting the captured
 * object, the argument and the incoming value to the types each kind expects. Kind 0 handles a tap
 * offset on annotated text, 1 stores a measured height, and 2 fills an analytics event. Any other
 * kind updates text state.
 */
package app.compose.components


import analytics.events.EventBuilder
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import us.calrivo.content.region.controller.settings.ContentRegionTrack

// One callback class shared by several call sites; [kind] picks the body that runs.
class TextChevronLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
    @JvmField val argument: Any?,
) : (Any?) -> Any? {

    /**
     * Passes kind 3, which falls into the else branch.
     */
    constructor(inputText: MutableState<String>, onValueChange: (String) -> Unit) :
        this(inputText, 3, onValueChange)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // A value whose type doesn't match the kind's casts throws ClassCastException.
        when (kind) {
            0 -> {
                val offset = value as Int
                val annotatedLinkString = captured as AnnotatedString
                val action = argument as (String) -> Unit
                // Only the first annotation covering the offset is used, and its tag goes to the
                // action. If there is no annotation, nothing is called.
                annotatedLinkString.getStringAnnotations(offset, offset).firstOrNull()?.let { action(it.tag) }
            }
            1 -> {
                val size = value as IntSize
                val density = captured as Density
                val heightInDp = argument as MutableState<Dp>
                // Converts pixels to Dp, so 300 px at density 2.0 gives 150 dp.
                heightInDp.value = with(density) { size.height.toDp() }
            }
            2 -> {
                val builder = value as EventBuilder
                val track = captured as ContentRegionTrack
                val region = argument as String
                builder.tokens.nested(track.screenName).tokenFor("Select")
                builder.putString("region", region)
            }
            else -> {
                val text = value as String
                val onValueChange = argument as (String) -> Unit
                val inputText = captured as MutableState<String>
                // The state is updated before onValueChange is told about the new text.
                inputText.value = text
                onValueChange(text)
            }
        }
        return Unit
    }
}
