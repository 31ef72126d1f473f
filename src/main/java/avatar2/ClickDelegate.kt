/*
 * Zero-argument click wrapper that invokes its callback whatever its kind value.
 */
package avatar2

class ClickDelegate(private val kind: Int, private val callback: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> callback.invoke()
            else -> callback.invoke()
        }
    }
}
