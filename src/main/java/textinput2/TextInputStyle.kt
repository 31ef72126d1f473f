/*
 * Closed set of text input styles; only Masked carries data, a mask string that may be null.
 */
package textinput2

sealed class TextInputStyle {
    object Plain : TextInputStyle()
    object Password : TextInputStyle()
    class Masked(val mask: String?) : TextInputStyle()
    object Disabled : TextInputStyle()
}
