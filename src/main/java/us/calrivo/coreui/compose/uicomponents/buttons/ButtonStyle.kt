/*
 * Declares button styles, of which PRIMARY is the single constant.
 */
package us.calrivo.coreui.compose.uicomponents.buttons

enum class ButtonStyle {
    PRIMARY
}
