/*
 * When invoked, marks the source scale property of the vector dirty.
 */
package ly.img.android.pesdk.utils

internal class SetBFlagAction(private val state: TransformedVector) : () -> Unit {
  override fun invoke() {
    state.sourceScaleProperty.dirty = true
  }
}
