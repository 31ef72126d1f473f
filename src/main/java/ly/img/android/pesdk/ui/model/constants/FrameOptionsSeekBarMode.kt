package ly.img.android.pesdk.ui.model.constants

/**
 * What the frame option panel's slider edits, with the option id that opens it and the slider's
 * range. The width is relative to the picture's shorter side, so a frame of 0.5 already meets in the
 * middle; the opacity runs from clear to solid. NONE hides the slider and matches no option.
 */
enum class FrameOptionsSeekBarMode(val id: Int, val min: Float, val max: Float) {
    NONE(-1, 0f, 1f),
    WIDTH(3, 0f, 0.5f),
    OPACITY(4, 0f, 1f),
}
