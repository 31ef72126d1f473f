/*
 * Registers four sticker panels with UiState when the class is first loaded: the sticker selection
 * tool, its options panel, and separate ink and tint color panels. Each addPanel call is followed
 * by an addTitle call carrying the same id string.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerInkToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionStickerTintToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerToolPanel;

public final class StickerPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(StickerToolPanel.class, "imgly_tool_sticker_selection");
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_sticker_selection", 2131952633));

        UiState.addPanel(new PanelData(StickerOptionToolPanel.class, "imgly_tool_sticker_options"));
        UiState.addTitle(new TitleData("imgly_tool_sticker_options", 2131952634));

        // The ink and tint color panels get distinct ids but the same title number, so they differ
        // only by id and panel class.
        UiState.addPanel(new PanelData(ColorOptionStickerInkToolPanel.class, "imgly_tool_sticker_ink_color"));
        UiState.addTitle(new TitleData("imgly_tool_sticker_ink_color", 2131952632));

        UiState.addPanel(new PanelData(ColorOptionStickerTintToolPanel.class, "imgly_tool_sticker_tint_color"));
        UiState.addTitle(new TitleData("imgly_tool_sticker_tint_color", 2131952632));
    }
}
