/*
 * Registers two frame panels with UiState during static initialization, each paired with a title
 * under the same id.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.FrameToolPanel;

public final class FramePanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // FrameOptionToolPanel, not FrameToolPanel, takes the plain frame id; FrameToolPanel is
        // registered below under the replacement id.
        PanelData data = new PanelData(FrameOptionToolPanel.class, "imgly_tool_frame");
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_frame", 2131952598));

        UiState.addPanel(new PanelData(FrameToolPanel.class, "imgly_tool_frame_replacement"));
        UiState.addTitle(new TitleData("imgly_tool_frame_replacement", 2131952597));
    }
}
