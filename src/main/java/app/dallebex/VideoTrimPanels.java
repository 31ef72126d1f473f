package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;

/**
 * Loading this class registers the trim panel and its title under the id imgly_tool_trim.
 */
public final class VideoTrimPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(VideoTrimToolPanel.class, "imgly_tool_trim");
        // The panel and its title share one id string, so renaming one means renaming both.
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_trim", 2131953130));
    }
}
