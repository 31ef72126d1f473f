package app.countrycode2

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Handles the index synchronization between raw and masked text.
 */
class MaskOffsetMapping(private val mask: String, val maskPositions: ArrayList<Int>) : OffsetMapping {
    // Raw index -> Masked Index
    override fun originalToTransformed(offset: Int): Int {
        var masked = offset
        // Each mask position before the current masked offset shifts the cursor right by one; for
        // mask "000 000" raw 4 maps to 5.
        for (maskIndex in maskPositions) {
            // Positions are ascending, so the first one at or past the current offset ends the scan
            if (maskIndex < 0 || maskIndex >= masked) {
                break
            }
            masked++
        }
        // Use masked.coerceAtMost(mask.length) to ensure it stays in bounds
        return masked.coerceAtMost(mask.length)
    }

    /**
     * Masked offset back to raw: subtract mask characters before it, so masked 5 in "000 000"
     * gives raw 4.
     */
    override fun transformedToOriginal(offset: Int): Int {
        // Count how many mask characters exist before this visual offset
        val masksBefore = maskPositions.count { it < offset }
        return offset - masksBefore
    }
}
