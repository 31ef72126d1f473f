// Stand-in for the editor SDK's ERROR holder (ly.img.android.pesdk.backend.model.constant), which the tree
// does not hold: the exceptions its tool panels throw, written from AbstractToolPanel's use.
package ly.img.android.pesdk.backend.model.constant

/** Errors the editor raises. */
object ERROR {
    /** Thrown when a tool panel is opened whose feature the editor's licence does not include. */
    class LicenceDoNotCoverFeatureException(message: String) : RuntimeException(message)
}
