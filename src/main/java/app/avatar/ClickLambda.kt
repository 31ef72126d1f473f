/*
 * Wraps a no-argument callback as a Function0, and invoking it runs that callback whatever kind
 * was given.
 */
package app.avatar

import kotlin.jvm.functions.Function0

class ClickLambda(
    private val kind: Int,
    private val callback: Function0<Unit>,
) : Function0<Unit> {
  override fun invoke(): Unit {
    when (kind) {
      0 -> {
        this.callback()
      }
      else -> {
        this.callback()
      }
    }
  }
}
