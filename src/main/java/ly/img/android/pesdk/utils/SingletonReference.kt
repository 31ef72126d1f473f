package ly.img.android.pesdk.utils

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * One lazily made instance, shared by its users: [value] makes it with [creator] on first use, and
 * again whenever [validate] says the held one is stale. [replaceValue] (or [destroy]) lets the held
 * instance go through [release]. [accessCounter] lets users count who still holds the instance.
 */
class SingletonReference<T : Any>(
  private val release: ((T) -> Unit)? = null,
  private val validate: ((T) -> Boolean)? = null,
  private val creator: () -> T,
) {

  /** Guards the held instance: reads share it, making and letting go take it alone. */
  val lock = ReentrantReadWriteLock()

  /** How many users hold the instance (kept by the users). */
  val accessCounter = AtomicInteger(0)

  private var current: T? = null

  /** The instance, made (again) when there is none or [validate] finds the held one stale. */
  val value: T
    get() {
      lock.read {
        val held = current
        if (held != null && validate?.invoke(held) != true) return held
      }
      return lock.write {
        val held = current
        if (held != null && validate?.invoke(held) != true) {
          held
        } else {
          if (held != null) release?.invoke(held)
          creator().also { current = it }
        }
      }
    }

  /** Holds [newValue] instead of the current instance, which is let go through [release]. */
  fun replaceValue(newValue: T?) {
    lock.write {
      val held = current
      current = newValue
      if (held != null && held !== newValue) release?.invoke(held)
    }
  }

  /** Runs [block] with the held instance (null when none is made) while no one replaces it. */
  fun <R> withLock(block: (T?) -> R): R = lock.read { block(current) }

  companion object {
    /** Lets the instance held by [reference] go; the next [value] makes a new one. */
    @JvmStatic
    fun destroy(reference: SingletonReference<*>) {
      reference.replaceValue(null)
    }
  }
}
