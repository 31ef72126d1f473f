package us.calrivo.coreui.compose.uicomponents.avatar

/**
 * Four sizes, largest first (XL: a profile's header); this file gives no dimension for any of them.
 */
enum class AvatarSize {
    XL,
    L,
    M,
    S;
}
