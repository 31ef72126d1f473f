/*
 * Thumb listener whose invoke ignores the dragged thumb; NO_OP is one shared instance.
 */
package ly.img.android.pesdk.ui.widgets

class NoOpThumbListener : (TrimSlider.DraggedThump) -> Unit {
    override fun invoke(thump: TrimSlider.DraggedThump) {}

    companion object {
        @JvmField
        val NO_OP = NoOpThumbListener()
    }
}
