package app.avatar

import kotlin.jvm.functions.Function0

/**
 * Both kinds simply run the captured callback, so the kind does not change behaviour.
 */
class ReloadClickLambda(
    private val __kindBits: Int,
    private val `$equalityBits`: Function0<Unit>,
) : Function0<Unit> {
  override fun invoke(): Unit {
    when (__kindBits) {
      0 -> {
        this.`$equalityBits`()
      }
      else -> {
        this.`$equalityBits`()
      }
    }
  }
}
