/*
 * Pin entry state: typed value, expected digit count, content state.
 */
package app.pincode

data class PinCodeState(
    val value: String,
    val digitsCount: Int,
    val contentState: ContentState
)
