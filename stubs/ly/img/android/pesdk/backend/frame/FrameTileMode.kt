// Stand-in for the editor SDK's FrameTileMode, written from its callers in this tree.
package ly.img.android.pesdk.backend.frame

/** How the middle image of a frame edge fills its length: stretched once, or repeated. */
enum class FrameTileMode {
    Stretch,
    Repeat
}
