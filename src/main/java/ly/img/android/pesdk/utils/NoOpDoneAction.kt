/*
 * Done callback that does nothing; the fixed done hook in AnimationCallbacks.
 */
package ly.img.android.pesdk.utils

internal object NoOpDoneAction : () -> Unit {
  override fun invoke() {
  }
}
