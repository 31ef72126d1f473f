package app.countrycode2

import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.AnnotatedString

/**
 * Transformation that pre-calculates mask structure
 * and synchronizes cursor offsets with the masked text.
 */
class PhoneMaskTransformation(private val mask: String) : VisualTransformation {

    // Pre-calculate which indices are masks (e.g., ' ', '(', ')')
    internal val maskPositions = ArrayList<Int>().apply {
        // Any non-digit character in the mask counts as a separator position.
        for (i in mask.indices) {
            if (!mask[i].isDigit()) add(i)
        }
    }

    /**
     * For "000 000 00 00000" this is 13 digit slots.
     */
    private val digitCount = mask.length - maskPositions.size

    override fun filter(text: AnnotatedString): TransformedText {
        // 1. Cap the input at the number of digit slots in the mask
        val digits = text.text.take(digitCount)

        // 2. Interleave characters
        val transformedText = AnnotatedString.Builder().apply {
            var digitIdx = 0

            for (i in digits.indices) {
                // Emit mask characters until the next digit slot is reached
                while (digitIdx in maskPositions) {
                    append(mask[digitIdx])
                    digitIdx++
                }

                // Append the user's actual digit
                append(digits[i])
                // Advancing past the digit slot keeps the mask index aligned with the next
                // character.
                digitIdx++
            }
        }.toAnnotatedString()

        // The mapping shares the same separator positions used to build the text.
        return TransformedText(
            transformedText,
            MaskOffsetMapping(mask, maskPositions)
        )
    }

}
