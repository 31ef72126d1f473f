/*
 * Two tab layout styles, PRIMARY and SECONDARY, with no data attached.
 */
package us.calrivo.coreui.compose.uicomponents.tablayout

enum class TabLayoutStyle { PRIMARY, SECONDARY }
