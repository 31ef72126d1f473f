/*
 * Adds the main menu tool panel and its title once, the first time the object is used, and then
 * fills each tool's settings, read from the given settings holder, with lists built by
 * StickerCatalog. configure fetches each settings type on its own and wraps each step in its own
 * try that catches only NoClassDefFoundError. If one tool's classes are missing, the other tools
 * are still configured. Sticker categories are collected into one list, each added in a separate
 * guarded step. No state is kept between calls, because every call reads its settings from the
 * holder it is given.
 */
package app.dallebex

import app.sticker.catalog.StickerCatalog
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface
import ly.img.android.pesdk.soundstripe.panels.items.SoundstripeAudioCategoryItem
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

object UiStateConfigurator {

    /**
     * Runs on first access to the object, for example the first call to configure, so the panel
     * and title are added once for each time the class is loaded.
     */
    init {
      UiState.titles.apply {

      }

        // Setup panels and titles
        UiState.addPanel(
            PanelData(MenuToolPanel::class.java, "imgly_tool_mainmenu")
        )
        // Uses the same id string as the panel added above.
        UiState.addTitle(
            TitleData(
                "imgly_tool_mainmenu",
                R.string.imgly_tool_mainmenu_title
            )
        )
    }
    fun configure(stateHandler: SettingsHolderInterface) {

        // Only NoClassDefFoundError is caught here. Any other exception leaves configure and skips
        // the remaining steps.
        try {
            stateHandler.getSettings(UiConfigFilter::class.java).A(StickerCatalog.createFilterList())
        } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
        }
        try {
            stateHandler.getSettings(UiConfigText::class.java).apply {
                L(StickerCatalog.createFontList())

            }
        } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
        }
        try {
            stateHandler.getSettings(UiConfigFrame::class.java).setFrameList(StickerCatalog.createFrameList())
        } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
        }
        try {
            stateHandler.getSettings(UiConfigOverlay::class.java).A(StickerCatalog.createOverlayList())
        } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
        }
        try {
            // Audio gets a new SoundstripeAudioCategoryItem rather than a list from
            // StickerCatalog.
            stateHandler.getSettings(UiConfigAudio::class.java).setAudioTrackListsValue(SoundstripeAudioCategoryItem())
        } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
        }
        try {
            stateHandler.getSettings(UiConfigSticker::class.java).apply {
                // The list is created before either category is built, so it is still passed on
                // below, empty, if both adds fail.
                val stickerList = DataSourceIdItemList<ly.img.android.pesdk.ui.panels.item.AbstractIdItem>()
                try {
                    stickerList.add(StickerCatalog.createEmoticonCategory())
                } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
                }
                // Guarded apart from the emoticon step, so a failure there does not skip shapes.
                try {
                    stickerList.add(StickerCatalog.createShapeCategory())
                } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
                }
                I(stickerList)
            }
        } catch (e: NoClassDefFoundError) {/* NoOp: pack not available */
        }
    }
}
