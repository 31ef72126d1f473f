package ly.img.android.pesdk.ui.widgets

/**
 * Redraws a trim slider on the UI thread when the video's presentation time moved; the slider reads
 * the new time from the VideoState itself.
 */
class TrimSliderRedrawTask(val slider: TrimSlider) : Runnable {
    override fun run() {
        slider.invalidate()
    }
}
