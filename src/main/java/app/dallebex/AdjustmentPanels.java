package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;

/**
 * Loading this class registers the adjustment panel and its title under one shared id.
 */
public final class AdjustmentPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(AdjustmentToolPanel.class, "imgly_tool_adjustment");
        // The title below uses the same id string, so the two must stay in step.
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_adjustment", 2131952442));
    }
}
