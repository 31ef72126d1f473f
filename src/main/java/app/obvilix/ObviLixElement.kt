/*
 * Immutable value pairing a text with its frame and font, with scale defaulting to 1 and fixOffset
 * to false.
 */
package app.obvilix

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

data class ObviLixElement(
    val text: String,
    val frame: MultiRect,
    val font: FontAsset,
    val scale: Float = 1f,
    val fixOffset: Boolean = false
)
