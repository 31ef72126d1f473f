/*
 * Wraps a callback so that invoking the wrapper calls it exactly once, whatever kind holds.
 */
package app.cards

class RefreshCallbackAdapter(private val kind: Int, private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> callback()
            else -> callback()
        }
    }
}
