package us.calrivo.app.content.region

/**
 * Which screen opened the content region selection; passed as the "source" navigation argument
 * (an enum, so it travels in the Bundle as a Serializable).
 */
enum class SelectRegionSourceArgs {
    Feed,
    Settings,
}
