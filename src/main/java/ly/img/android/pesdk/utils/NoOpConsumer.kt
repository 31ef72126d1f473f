/*
 * Consumer that ignores its argument; the default finalize callback of FinalizingHolder.
 */
package ly.img.android.pesdk.utils

internal object NoOpConsumer : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
  }
}
