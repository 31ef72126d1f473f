/*
 * When invoked, marks the vector's destination points dirty so they get recomputed.
 */
package ly.img.android.pesdk.utils

internal class SetFDirtyAction(private val state: TransformedVector) : () -> Unit {
  override fun invoke() {
    state.destinationPoints.dirty = true
  }
}
