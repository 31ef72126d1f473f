/*
 * When invoked, marks the destination position property of the vector dirty.
 */
package ly.img.android.pesdk.utils

internal class SetDFlagAction(private val state: TransformedVector) : () -> Unit {
  override fun invoke() {
    state.destinationPositionProperty.dirty = true
  }
}
