package tasks

import ly.img.android.pesdk.utils.ThreadUtils

/**
 * Runs [block] where it is queued (the GL thread) and hands its result to the thread waiting on
 * [wrapper]; a failing block still wakes the waiter (with no result) before the error is passed on.
 */
class RunnableWrapper<T>(private val wrapper: ThreadUtils.ResultHandOver<T>, private val block: () -> T) : Runnable {
  override fun run() {
    var result: T? = null
    try {
      result = block()
    } finally {
      wrapper.set(result)
    }
  }
}
