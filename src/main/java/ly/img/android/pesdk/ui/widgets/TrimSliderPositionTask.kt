/*
 * A Runnable that passes its stored position to the slider's updatePosition when it runs.
 */
package ly.img.android.pesdk.ui.widgets

class TrimSliderPositionTask(
        val slider: TrimSlider,
        val position: Long) : Runnable {

    override fun run() {
        slider.updatePosition(position)
    }
}
