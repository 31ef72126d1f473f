package us.calrivo.coreui.compose.uicomponents.flowrow

/**
 * The direction to arrange the layout's children in.
 *
 * @param Horizontal to arrange children horizontally
 *
 * @param Vertical to arrange children vertically
 */
enum class LayoutOrientation {
    /**
     * Order matters if any caller uses ordinal or values(); append new entries at the end.
     */
    Horizontal,
    Vertical
}
