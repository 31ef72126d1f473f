/*
 * Registers two audio tool panels with UiState when the class is first loaded. Each panel class is
 * paired with a string id, followed by a TitleData carrying the same id. Both ids are given the
 * same title number.
 */
package app.dallebex;

import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;

public final class AudioPanels {

    // Assigned in the static block, so reading it loads the class and runs the registration.
    public static final int defaultIndex;

    static {
        defaultIndex = 0;
        PanelData data = new PanelData(AudioOverlayOptionsToolPanel.class, "imgly_tool_audio_overlay_options");
        UiState.addPanel(data);
        UiState.addTitle(new TitleData("imgly_tool_audio_overlay_options", 2131953112));

        UiState.addPanel(new PanelData(AudioGalleryToolPanel.class, "imgly_tool_audio_gallery"));
        UiState.addTitle(new TitleData("imgly_tool_audio_gallery", 2131953112));
    }
}
