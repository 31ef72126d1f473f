// Stand-in for the editor SDK's ImageDrawMode (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.kotlin_extension

/**
 * How an image is placed into a frame of another aspect ratio.
 */
enum class ImageDrawMode {
    /** Scaled as large as it fits inside the frame, aspect ratio kept, centred; no part is cut off. */
    FIT
}
