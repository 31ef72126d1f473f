/*
 * Two color modes, light and dark, for a message placeholder.
 */
package us.calrivo.view.message.placeholder

enum class PlaceholderColorMode {
    LIGHT,
    DARK
}
