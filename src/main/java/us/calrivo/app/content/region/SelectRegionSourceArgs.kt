package us.calrivo.app.content.region

import us.calrivo.content.region.controller.settings.ContentRegionAction

/**
 * Which screen opened the content region selection; passed as the "source" navigation argument
 * (an enum, so it travels in the Bundle as a Serializable).
 */
enum class SelectRegionSourceArgs {
    Feed,
    Settings;

    /** The screen the region store's InitializeAction names for this source. */
    fun toSource(): ContentRegionAction.Initialize.Screen = ContentRegionAction.Initialize.Screen.valueOf(name)
}
