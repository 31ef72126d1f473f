package us.calrivo.coreui.compose.uicomponents.avatar

/**
 * Three sizes, largest first; this file gives no dimension for any of them.
 */
enum class AvatarSize {
    L,
    M,
    S;
}
