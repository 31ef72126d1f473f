package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.transform.R;

/**
 * Loading this class registers the transform panel (the main menu's crop and rotate tool) and its title under one
 * shared id, as the other panel registrations of this package do.
 */
public final class TransformPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        UiState.addPanel(new PanelData(TransformToolPanel.class, TransformToolPanel.TOOL_ID));
        UiState.addTitle(new TitleData(TransformToolPanel.TOOL_ID, R.string.pesdk_transform_title_name));
    }
}
