package ly.img.android.pesdk.utils

/**
 * Holds a nullable value alongside a finalize callback, which defaults to doing nothing.
 */
internal class FinalizingHolder<T>(private val finalize: (T) -> Unit = NoOpConsumer)
{
  var value: T? = null

  private val guard: FinalizeGuard<T> = FinalizeGuard(this)

  private class FinalizeGuard<T>(private val parent: FinalizingHolder<T>)
  {
    var locked: Boolean = false
  }
}
