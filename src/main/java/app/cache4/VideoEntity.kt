/*
 * Models a video: its stream variants, optional scrub-preview frames and first-frame image.
 */
package app.cache4

import app.image.ImageEntity

data class VideoEntity(
    val url: String?,
    val bitrates: ArrayList<BitrateEntity>,
    val scroll: ScrollInfo?,
    val firstFrame: ImageEntity,
) {
    /**
     * Width and height parse as integers, with bad text counting as 0; no image means false.
     */
    val landscape: Boolean = firstFrame.images.firstOrNull()?.let {
        (it.width.toIntOrNull() ?: 0) > (it.height.toIntOrNull() ?: 0)
    } ?: false

    data class ScrollInfo(val url: String, val frames: ArrayList<ScrollFrame>) {
        data class ScrollFrame(val timeCode: List<Double>, val image: String)
    }
}
