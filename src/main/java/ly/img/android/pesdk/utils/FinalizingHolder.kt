package ly.img.android.pesdk.utils

/**
 * Holds a nullable value alongside a finalize callback, which defaults to doing nothing.
 */
class FinalizingHolder<T>(private val finalize: (T) -> Unit = NoOpConsumer)
{
  var value: T? = null

  private val guard: FinalizeGuard<T> = FinalizeGuard(this)

  /** The guard of [value]; while it is locked, the value is in use. */
  val valueLock: FinalizeGuard<T>
    get() = guard

  /** Runs the finalize callback for [value]. */
  fun releaseCallback(value: T) = finalize(value)

  /**
   * Finalized together with its holder: the value left in the holder gets the finalize callback,
   * unless the guard is locked (the value is still handed around).
   */
  class FinalizeGuard<T>(val holder: FinalizingHolder<T>)
  {
    var locked: Boolean = false

    protected fun finalize() {
      if (!locked) holder.value?.let { holder.finalize(it) }
    }
  }
}
