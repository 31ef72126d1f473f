/*
 * Names two directions, Up and Down, with no data attached.
 */
package us.calrivo.coreui.compose.uicomponents.onboarding

enum class PointerDirection { Up, Down }
