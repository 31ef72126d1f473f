/*
 * Cancel callback that does nothing; the fixed cancel hook in AnimationCallbacks.
 */
package ly.img.android.pesdk.utils

internal object NoOpCancelAction : () -> Unit {
  override fun invoke() {
  }
}
