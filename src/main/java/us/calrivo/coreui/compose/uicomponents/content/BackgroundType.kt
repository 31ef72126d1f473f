package us.calrivo.coreui.compose.uicomponents.content

/**
 * Which theme background a content screen paints behind its content: the primary screen colour
 * or the secondary screen gradient.
 */
enum class BackgroundType {
    Primary,
    Secondary,
}
