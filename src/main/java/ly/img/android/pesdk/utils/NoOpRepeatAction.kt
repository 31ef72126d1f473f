/*
 * Repeat callback that does nothing; the fixed repeat hook in AnimationCallbacks.
 */
package ly.img.android.pesdk.utils

internal object NoOpRepeatAction : () -> Unit {
  override fun invoke() {
  }
}
