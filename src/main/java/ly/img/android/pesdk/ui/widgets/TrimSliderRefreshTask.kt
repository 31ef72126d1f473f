package ly.img.android.pesdk.ui.widgets

/**
 * Refreshes a trim slider on the UI thread when the composition's video list or start times
 * changed: thumbnails of removed videos are dropped and the timeline zooms to the trim range.
 */
class TrimSliderRefreshTask(val slider: TrimSlider) : Runnable {
    override fun run() {
        slider.refresh()
    }
}
