package app.countrycode2

/**
 * DigitLimitListener forwards the input only when it consists of digits and does not exceed the max length.
 */
class DigitLimitListener(
    private val maxLength: Int,
    private val onInputChange: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Any non-digit rejects the whole value, so an empty string passes and is forwarded.
        for (ch in value) {
            if (!ch.isDigit()) return
        }
        if (value.length <= maxLength) {
            onInputChange(value)
        }
    }
}
