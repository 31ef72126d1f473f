/*
 * When invoked, marks the source rotation property of the vector dirty.
 */
package ly.img.android.pesdk.utils

internal class SetVFlagAction(private val state: TransformedVector) : () -> Unit {
  override fun invoke() {
    state.sourceRotationProperty.dirty = true
  }
}
