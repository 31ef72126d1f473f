/*
 * Registers five text tool panels with UiState in a static initializer: background and foreground
 * color panels, the font panel, the options panel and the main text tool. Each panel is paired
 * with a title under the same id.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.ColorOptionTextBackgroundToolPanel;
import ly.img.android.pesdk.ui.panels.ColorOptionTextForegroundToolPanel;
import ly.img.android.pesdk.ui.panels.TextFontOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextToolPanel;

public final class TextPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(ColorOptionTextBackgroundToolPanel.class, "imgly_tool_text_background_color");
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_text_background_color", 2131952683));

        // The foreground color panel reuses the background color's title number, so both color
        // panels share a title number while keeping separate ids.
        UiState.addPanel(new PanelData(ColorOptionTextForegroundToolPanel.class, "imgly_tool_text_foreground_color"));
        UiState.addTitle(new TitleData("imgly_tool_text_foreground_color", 2131952683));

        // Font, options and the main tool each get their own title number, unlike the two color
        // panels.
        UiState.addPanel(new PanelData(TextFontOptionToolPanel.class, "imgly_tool_text_font"));
        UiState.addTitle(new TitleData("imgly_tool_text_font", 2131952679));

        UiState.addPanel(new PanelData(TextOptionToolPanel.class, "imgly_tool_text_options"));
        UiState.addTitle(new TitleData("imgly_tool_text_options", 2131952682));

        UiState.addPanel(new PanelData(TextToolPanel.class, "imgly_tool_text"));
        UiState.addTitle(new TitleData("imgly_tool_text", 2131952680));
    }
}
