package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.GardeRioToolPanel;

/**
 * Loading this class registers the sprite duration panel, which comes from a package outside the
 * other panels, with its title.
 */
public final class GardeRioPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(GardeRioToolPanel.class, "imgly_tool_sprite_duration");
        // The title below must carry the same id string as this panel.
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_sprite_duration", 2131953117));
    }
}
