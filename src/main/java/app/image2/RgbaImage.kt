/*
 * Decoded pixel holder whose toString prints each byte, not the array reference.
 */
package app.image2

data class RgbaImage(
    val width: Int,
    val height: Int,
    val rgba: ByteArray,
) {
    override fun toString(): String =
        "Image(width=" + width + ", height=" + height + ", rgba=" + rgba.contentToString() + ")"
}
