package us.calrivo.support.domain.entity

/**
 * How the support screen is presented. Support opens inside the app (as a bottom sheet over the
 * current screen); the `when`s over this enum handle this one mode.
 */
enum class SupportModeEntity {
    IN_APP,
}
