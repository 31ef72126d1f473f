/*
 * Registers six text design panels with UiState when the class loads: two legacy panels first,
 * then four current ones. Each panel is followed by a title under the identical id string.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.LegacyObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.LegacyObviLixToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixColorToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixLayoutToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixToolPanel;

public final class ObviLixPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        // LegacyObviLixOptionToolPanel is registered under the legacy layout id, not under an
        // options id.
        PanelData data = new PanelData(LegacyObviLixOptionToolPanel.class, "imgly_tool_text_design_layout_legacy");
        UiState.addPanel(data);
        // This title number is reused below for the layout, options and color ids, so four of the
        // six panels carry the same title number.
        UiState.addTitle(new TitleData("imgly_tool_text_design_layout_legacy", 2131952664));

        UiState.addPanel(new PanelData(LegacyObviLixToolPanel.class, "imgly_tool_text_design_legacy"));
        // The legacy tool and the current tool at the end share this second title number.
        UiState.addTitle(new TitleData("imgly_tool_text_design_legacy", 2131952662));

        // Unlike the legacy pair, the current layout id is held by ObviLixLayoutToolPanel itself.
        UiState.addPanel(new PanelData(ObviLixLayoutToolPanel.class, "imgly_tool_text_design_layout"));
        UiState.addTitle(new TitleData("imgly_tool_text_design_layout", 2131952664));

        UiState.addPanel(new PanelData(ObviLixOptionToolPanel.class, "imgly_tool_text_design_options"));
        UiState.addTitle(new TitleData("imgly_tool_text_design_options", 2131952664));

        UiState.addPanel(new PanelData(ObviLixColorToolPanel.class, "imgly_tool_text_design_color"));
        UiState.addTitle(new TitleData("imgly_tool_text_design_color", 2131952664));

        // The main text design tool is registered last, after all of its layout, option and color
        // panels.
        UiState.addPanel(new PanelData(ObviLixToolPanel.class, "imgly_tool_text_design"));
        UiState.addTitle(new TitleData("imgly_tool_text_design", 2131952662));
    }
}
