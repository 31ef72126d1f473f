package textinput

/**
 * Text is a singleton, while Digits carries flags, so compare Digits values by equality.
 */
sealed class Keyboard {

    /**
     * A keyboard with regular characters.
     */
    object Text: Keyboard()

    /**
     * Used to request an input method that allows the entry of digits.
     *
     * @param allowSignSymbols allows sign symbols.
     * @param allowDecimalSeparatorSymbols allows decimal separator symbols.
     */
    data class Digits(
        val allowSignSymbols: Boolean = false,
        val allowDecimalSeparatorSymbols: Boolean = false,
    ): Keyboard()
}
