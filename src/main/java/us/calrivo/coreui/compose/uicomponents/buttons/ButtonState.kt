/*
 * Three button states, each with a Boolean property that is true only for its own constant.
 */
package us.calrivo.coreui.compose.uicomponents.buttons

enum class ButtonState {
    ACTIVE,
    INACTIVE,
    DISABLED;

    val isActive: Boolean
        get() = this == ACTIVE

    val isInactive: Boolean
        get() = this == INACTIVE

    val isDisabled: Boolean
        get() = this == DISABLED
}
