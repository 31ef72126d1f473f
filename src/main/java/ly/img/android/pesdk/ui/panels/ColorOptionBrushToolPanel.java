package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * This is the panel for brush options.
 */
public class ColorOptionBrushToolPanel extends ColorOptionToolPanel {
  public static final String TOOL_ID = "imgly_tool_brush_color";
  private BrushSettings brushSettings;
  private UiConfigBrush brushConfig;

  /**
   * Instantiates a new color option brush tool panel.
   *
   * @param stateHandler the state handler
   */
  @Keep
  public ColorOptionBrushToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    brushSettings = stateHandler.g(BrushSettings.class);
    brushConfig = stateHandler.g(UiConfigBrush.class);
  }

  @Override
  public int getColor() {
    return brushSettings.getColor();
  }

  @Override
  public ArrayList<ColorItem> getColorList() {
    // The config's colour list (pipette and preset colours).
    return (DataSourceArrayList) brushConfig.getColorList();
  }

  @Override
  public int getHistoryLevel() {
    return -1;
  }

  @Override
  public void setColor(int color) {
    // Written through the settings' colour property.
    brushSettings.setColor(color);
  }
}
