/*
 * Registers the brush tool panel and its color option panel with UiState during static
 * initialization. Each panel is followed by a TitleData using the same id string.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionBrushToolPanel;

public final class BrushPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(BrushToolPanel.class, "imgly_tool_brush");
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_brush", 2131952450));

        // The color panel gets its own id and a different title number from the main brush panel.
        UiState.addPanel(new PanelData(ColorOptionBrushToolPanel.class, "imgly_tool_brush_color"));
        UiState.addTitle(new TitleData("imgly_tool_brush_color", 2131952449));
    }
}
