// Stand-in for the editor SDK's FrameLayoutMode, written from its callers in this tree.
package ly.img.android.pesdk.backend.frame

/**
 * Which edges of a patch frame run the full length: with HorizontalInside the top and bottom
 * strips span the whole width and the side columns fit between them; VerticalInside the reverse.
 */
enum class FrameLayoutMode {
    HorizontalInside,
    VerticalInside
}
