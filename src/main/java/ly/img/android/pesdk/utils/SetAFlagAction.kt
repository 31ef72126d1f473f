/*
 * When invoked, marks the source radius property of the vector dirty.
 */
package ly.img.android.pesdk.utils

internal class SetAFlagAction(private val state: TransformedVector) : () -> Unit {
  override fun invoke() {
    state.sourceRadiusProperty.dirty = true
  }
}
