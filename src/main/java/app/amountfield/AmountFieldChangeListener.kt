/*
 * Forwards an edit only when the validator returns a value; a null result drops it.
 */
package app.amountfield

class AmountFieldChangeListener(
    private val validator: DecimalInputValidator,
    private val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        validator.transform(newValue)?.let { onValueChange(it) }
    }
}
