/*
 * Registers the video composition panel and its trim panel with UiState when the class loads, each
 * followed by a title under the same id string.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;

public final class VideoCompositionPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(VideoCompositionToolPanel.class, "imgly_tool_composition");
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_composition", 2131953125));

        // The trim panel reuses the composition panel's title number, so both entries carry the
        // same title value.
        UiState.addPanel(new PanelData(VideoCompositionTrimToolPanel.class, "imgly_tool_composition_trim"));
        UiState.addTitle(new TitleData("imgly_tool_composition_trim", 2131953125));
    }
}
