/*
 * Normalises a typed amount to at most 20 integer digits and an optional dot with up to 8
 * decimals, and collapses leading zeros; a null result rejects the input.
 */
package app.amountfield

import content.state.InputValidator

class DecimalInputValidator : InputValidator {
    private val maxIntegerDigits = 20
    private val decimalPattern =
        "\\d{1,${maxIntegerDigits}}|(\\d{1,${maxIntegerDigits}}(\\.\\d{1,8}|\\.))"

    override fun transform(input: String): String? {
        val matches = Regex(decimalPattern).matches(input)
        // count digits before the decimal point
        val integerPart = input.substringBefore('.')
        val integerDigitsLengthIsValid = integerPart.length <= maxIntegerDigits

        var newInput = input
        // A 20-digit integer followed by a dot (21 characters) loses the dot.
        if (newInput.length > maxIntegerDigits && newInput.last() == '.') {
            newInput = newInput.dropLast(1)
        }

        val firstNonZeroIndex = newInput.indexOfFirst { it != '0' }
        // Keeps one zero before the first non-zero character: "0003" becomes "03", and "00."
        // becomes "0.".
        if (firstNonZeroIndex > 1) {
            newInput = newInput.substring(startIndex = firstNonZeroIndex - 1)
        }

        val hasMultipleDigits = newInput.length > 1 && newInput.last() != '.'

        val startsWithMultipleZeros = newInput.dropLast(1).all { it == '0' } && newInput.length > 1

        //transform "0003" to "3"
        if (startsWithMultipleZeros && hasMultipleDigits) {
            // "03" becomes "3", and "000" (where indexOfFirst gives -1) becomes "0"; "0." is kept
            // because its last character is a dot.
            newInput = newInput.substring(startIndex = maxOf(newInput.length - 1, 0))
        }

        // Validity is judged on the original input; empty input returns "", so clearing the field
        // is accepted.
        return if ((matches && integerDigitsLengthIsValid) || newInput.isEmpty()) {
            newInput
        } else null
    }
}
