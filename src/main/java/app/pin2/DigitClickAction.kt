/*
 * Adapts an (Int) -> Unit callback into a no-argument action bound to one digit.
 */
package app.pin2

class DigitClickAction internal constructor(
    private val digit: Int,
    private val onClick: (Int) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onClick(digit)
    }
}
