/*
 * When invoked, marks the destination rotation property of the vector dirty.
 */
package ly.img.android.pesdk.utils

internal class SetWFlagAction(private val state: TransformedVector) : () -> Unit {
  override fun invoke() {
    state.destinationRotationProperty.dirty = true
  }
}
