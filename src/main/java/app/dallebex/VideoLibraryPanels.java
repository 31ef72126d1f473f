package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel;

/**
 * Loading this class registers the video library panel and its title under one shared id.
 */
public final class VideoLibraryPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(VideoLibraryToolPanel.class, "imgly_tool_video_library");
        // The title below must carry the same id string as this panel, or the panel has no
        // matching title.
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_video_library", 2131953129));
    }
}
