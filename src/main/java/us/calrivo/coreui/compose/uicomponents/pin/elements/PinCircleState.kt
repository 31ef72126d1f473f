/*
 * Three plain states, Filled, Empty and Error, with no attached data.
 */
package us.calrivo.coreui.compose.uicomponents.pin.elements

enum class PinCircleState {
    Filled, Empty, Error
}
