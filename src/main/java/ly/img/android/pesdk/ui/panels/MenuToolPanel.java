/*
 * Main menu panel: onAttached fills a horizontal tool list from UiConfigMainMenu and, if the
 * layout has a quick-action RecyclerView, a filtered list of quick options from the same config.
 * Tapping a tool asks UiStateMenu to open it by id, while tapping a quick option runs undo, redo,
 * play/pause, mute or background-removal toggling through OptionItemClickListener. onMenuChanged
 * re-reads history, trim, video and background-removal state to refresh each toggle's enabled
 * flag, and it only acts after onAttached has built the quick list. The canRemoveBackground flag,
 * switched by onBackgroundRemovalAvailable and onBackgroundRemovalUnavailable, is what the list
 * filter consults to show or hide the background-removal option.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import compat.ClassAvailability;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.panels.item.ToolItem;
import ly.img.android.pesdk.ui.utils.FilteredDataSourceList;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.PanelAnimatorListener;

public class MenuToolPanel extends AbstractToolPanel implements DataSourceAdapter.OnItemClickListener<ToolItem> {

  public final static String TOOL_ID = "imgly_tool_mainmenu";

  static {
    // Sets the layout id returned by getLayoutResource; assigning a static final by simple name in
    // a static initializer that comes before its declaration is legal Java.
    LAYOUT = R.layout.imgly_panel_tool_main_menu;
  }

  private final static int LAYOUT;


  /**
   * Option ids compared with OptionItem.optionId in isOptionVisible, onMenuChanged and
   * OptionItemClickListener; quick options from the config need these values for any of the
   * switches to act on them.
   */
  public static final int OPTION_UNDO = 0;
  public static final int OPTION_REDO = 1;
  public static final int OPTION_PLAY_PAUSE = 2;
  public static final int OPTION_SOUND_ON_OFF = 3;
  public static final int OPTION_REMOVE_BACKGROUND = 4;

  private final UiStateMenu menuState;
  private final UiConfigMainMenu uiConfig;
  private final VideoState videoState;
  private final TrimSettings trimSettings;
  private final HistoryState historyState;

  private DataSourceAdapter quickListAdapter;
  private RecyclerView quickOptionListView;
  private FilteredDataSourceList<OptionItem> quickOptionList;
  /**
   * Starts false, so the background-removal quick option stays filtered out until
   * onBackgroundRemovalAvailable is called.
   */
  private boolean canRemoveBackground = false;

  @Keep
  public MenuToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    // The state objects are resolved once here, and onMenuChanged and the quick option listener
    // read these fields instead of looking them up again.
    menuState = stateHandler.getState(UiStateMenu.class);
    uiConfig = stateHandler.getState(UiConfigMainMenu.class);
    videoState = stateHandler.getState(VideoState.class);
    trimSettings = stateHandler.getState(TrimSettings.class);
    historyState = stateHandler.getState(HistoryState.class);
  }

  /**
   * Each settings class comes from its own method so getHistorySettings can hand a separate method
   * reference to ClassAvailability.getOrNull for each lookup; the null entries that result are
   * removed there.
   */
  private static Class getTransformSettingsClass() {
    return TransformSettings.class;
  }

  private static Class getColorAdjustmentSettingsClass() {
    return ColorAdjustmentSettings.class;
  }

  private static Class getFilterSettingsClass() {
    return FilterSettings.class;
  }

  private static Class getFocusSettingsClass() {
    return FocusSettings.class;
  }

  private static Class getBrushSettingsClass() {
    return BrushSettings.class;
  }

  private static Class getLayerListSettingsClass() {
    return LayerListSettings.class;
  }

  private static Class getTrimSettingsClass() {
    return TrimSettings.class;
  }

  private static Class getAudioOverlaySettingsClass() {
    return AudioOverlaySettings.class;
  }

  private static Class getFrameSettingsClass() {
    return FrameSettings.class;
  }

  private static Class getOverlaySettingsClass() {
    return OverlaySettings.class;
  }

  private static Class getBackgroundRemovalSettingsClass() {
    return BackgroundRemovalSettings.class;
  }

  /**
   * Filter for quickOptionList: every option except background removal is visible, and that one is
   * visible only while canRemoveBackground is true. As a side effect, a background-removal
   * ToggleOption gets its enabled flag synced from BackgroundRemovalSettings, falling back to
   * false when that class cannot be loaded and NoClassDefFoundError is caught.
   */
  private boolean isOptionVisible(OptionItem optionItem) {
    switch (optionItem.optionId) {
      case OPTION_REMOVE_BACKGROUND: {
          if (optionItem instanceof ToggleOption) {
            boolean enabled = false;
            try {
              enabled = getStateHandler().getStateModel(BackgroundRemovalSettings.class).isEnabled();
            } catch (NoClassDefFoundError ignored) {
            }
            ToggleOption toggleOption = ((ToggleOption) optionItem);
            toggleOption.setEnabled(enabled);
          }

        return canRemoveBackground;
      }
      default: return true;
    }
  }

  /**
   * Change the visibility of the quick settings
   *
   * @param uiStateMenu the menu state
   */
  public void changeQuickOptionVisibility(UiStateMenu uiStateMenu) {
    // The quick actions are set INVISIBLE rather than GONE, so they keep their space in the
    // layout, and are shown only while this panel is the current tool; before onAttached the view
    // is null and nothing happens.
    if (quickOptionListView != null) {
      quickOptionListView.setVisibility(uiStateMenu.getCurrentTool() == this ? View.VISIBLE : View.INVISIBLE);
    }
  }


  @NonNull
  @Override
  public Animator createExitAnimator(@NonNull View panel) {
    // Fades the panel out while sliding it down by its own height over 300 ms; for example, a 200
    // px tall panel ends at alpha 0 and translationY 200.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
      ObjectAnimator.ofFloat(panel, "alpha", 1.0F, 0.0F),
      ObjectAnimator.ofFloat(panel, "translationY", 0.0F, panel.getHeight())
    );
    set.addListener(new PanelAnimatorListener(panel));
    set.setDuration(300);
    return set;
  }


  public DataSourceArrayList<OptionItem> createQuickOptionList() {
    // Source list for the quick-action bar; onAttached wraps it in a FilteredDataSourceList, so an
    // override here changes which options the filter gets to see.
    return uiConfig.getQuickOptionsList2();
  }

  @NonNull
  @Override
  public Animator createShowAnimator(@NonNull View panel) {
    // Mirrors the exit animation, but with duration 0 the panel jumps straight to alpha 1 and
    // translationY 0 with no visible slide.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
      ObjectAnimator.ofFloat(panel, "alpha", 0.0F, 1.0F),
      ObjectAnimator.ofFloat(panel, "translationY", panel.getHeight(), 0.0F)
    );
    set.addListener(new PanelAnimatorListener(panel));
    set.setDuration(0);
    return set;
  }

  @Override
  public int getHistoryLevel() {
    // Level 0 matches the hasUndoState(0) and hasRedoState(0) checks in onMenuChanged and the
    // saveState call in the background-removal toggle.
    return 0;
  }

  @Override
  public Class<? extends Settings<?>>[] getHistorySettings() {
    // Eleven settings classes are added, each resolved through ClassAvailability; removeIf drops
    // the nulls, so the returned array can be shorter than eleven.
    ArrayList<Class<?>> settings = new ArrayList<>();
    // Settings classes that are not available in this build are dropped below
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getTransformSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getColorAdjustmentSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getFilterSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getAudioOverlaySettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getBackgroundRemovalSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getTrimSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getLayerListSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getFocusSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getOverlaySettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getFrameSettingsClass));
    settings.add(ClassAvailability.getOrNull(MenuToolPanel::getBrushSettingsClass));
    settings.removeIf(Objects::isNull);
    return settings.toArray(new Class[0]);
  }

  @Override
  public int getLayoutResource() {
    return LAYOUT;
  }

  /**
   * Called by the quick option listener for OPTION_REDO and delegates to the inherited
   * redoLocalState; globalUndo does the same with undoLocalState for OPTION_UNDO.
   */
  public void globalRedo() {
    redoLocalState();
  }

  public void globalUndo() {
    undoLocalState();
  }

  @Override
  public void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);

    UiConfigMainMenu uiConfigMainMenu = getStateHandler().getState(UiConfigMainMenu.class);
    final HorizontalListView listView = view.findViewById(R.id.panelMainMenuTabsView);
    final DataSourceAdapter adapter = new DataSourceAdapter();
    adapter.setData(uiConfigMainMenu.getToolList2());
    // Tool taps come back to this panel's onItemClick.
    adapter.itemClickListener = this;
    listView.setAdapter(adapter);

    // The quick-action view is optional in the layout; when it is absent, quickListAdapter and
    // quickOptionList stay null, and onMenuChanged and the background-removal callbacks skip their
    // work.
    quickOptionListView = (RecyclerView) view.findViewById(R.id.panelToolActionsView);
    if (quickOptionListView != null) {
      quickListAdapter = new DataSourceAdapter();
      quickOptionList = new FilteredDataSourceList<>();

      quickOptionList.setSourceList(createQuickOptionList());
      // The filter has to be in place before refilter, so the first pass already hides background
      // removal while canRemoveBackground is false.
      quickOptionList.filter = this::isOptionVisible;
      quickOptionList.refilter();
      quickListAdapter.setData(quickOptionList);
      quickListAdapter.itemClickListener = new OptionItemClickListener();
      quickOptionListView.setAdapter(quickListAdapter);
    }

    // Syncs the toggle flags as soon as the lists exist, so undo, redo and the other toggles start
    // out matching the current state.
    onMenuChanged();
  }

  /**
   * Nothing is released here; onAttached replaces the adapters and the quick list the next time it
   * runs.
   */
  @Override
  public void onDetached() {
  }

  public void onMenuChanged() {
    // Check what options are selectable
    if (null != quickOptionList) {
      // For each ToggleOption, the enabled flag is recomputed from its state: undo or redo
      // availability at history level 0, the mute flag, whether video is playing, or whether
      // background removal is on. Any other id leaves isEnabled false, and every item is pushed to
      // the adapter through updateItem.
      for (OptionItem iOptionItem : quickOptionList) {
        if (!(iOptionItem instanceof ToggleOption)) {
          continue;
        }
        ToggleOption optionItem = (ToggleOption) iOptionItem;
        boolean isEnabled = false;
        switch (optionItem.optionId) {
          case OPTION_REDO: {
            isEnabled = historyState.hasRedoState(0);
            break;
          }
          case OPTION_UNDO: {
            isEnabled = historyState.hasUndoState(0);
            break;
          }
          case OPTION_SOUND_ON_OFF: {
            isEnabled = trimSettings.isMuted();
            break;
          }
          case OPTION_PLAY_PAUSE: {
            isEnabled = videoState.getPlaying();
            break;
          }
          case OPTION_REMOVE_BACKGROUND: {
            isEnabled = false;
            // If BackgroundRemovalSettings cannot be loaded, the NoClassDefFoundError is swallowed
            // and the toggle stays off.
            try {
              isEnabled = getStateHandler().getStateModel(BackgroundRemovalSettings.class).isEnabled();
            } catch (NoClassDefFoundError ignored) {
            }
            break;
          }
        }
        optionItem.setEnabled(isEnabled);
        quickListAdapter.updateItem(optionItem);
      }
    }
  }

  @Override
  public void onItemClick(ToolItem data) {
    // A null item is ignored; otherwise UiStateMenu opens the tool by its toolId.
    if (data != null) {
      menuState.openTool(data.toolId);
    }
  }

  /**
   * Acts only when the flag actually changes, so repeated calls refilter nothing; if called before
   * onAttached, the flag is still stored and applies at the first refilter there.
   */
  public void onBackgroundRemovalAvailable() {
    if (!canRemoveBackground) {
      canRemoveBackground = true;
      if (quickOptionList != null) {
        quickOptionList.refilter();
        if (quickListAdapter != null) {
          quickListAdapter.setData(quickOptionList);
          quickListAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Counterpart of onBackgroundRemovalAvailable: the option is dropped on refilter, with the same
   * guard against repeated calls and against lists that do not exist yet.
   */
  public void onBackgroundRemovalUnavailable() {
    if (canRemoveBackground) {
      canRemoveBackground = false;
      if (quickOptionList != null) {
        quickOptionList.refilter();
        if (quickListAdapter != null) {
          quickListAdapter.setData(quickOptionList);
          quickListAdapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Handles taps on the quick-action bar; each item is cast to OptionItem, so the adapter must
   * only hold OptionItem entries, and ids other than the five constants do nothing. Enabled flags
   * are not refreshed here.
   */
  public final class OptionItemClickListener implements DataSourceAdapter.OnItemClickListener<DataSourceInterface> {

    @Override public final void onItemClick(DataSourceInterface iItem) {
      OptionItem optionItem = (OptionItem) iItem;
      switch (optionItem.optionId) {
        case OPTION_UNDO: {
          globalUndo();
          break;
        }
        case OPTION_REDO: {
          globalRedo();
          break;
        }
        case OPTION_PLAY_PAUSE: {
          // Decides from the live VideoState instead of the item's enabled flag, so the action
          // follows the real playback state even when the toggle is stale.
          if (videoState.getPlaying()) {
            videoState.stopPlayback();
          } else {
            videoState.startPlayback();
          }
          break;
        }
        case OPTION_SOUND_ON_OFF: {
          trimSettings.setMuted(!trimSettings.isMuted());
          break;
        }
        case OPTION_REMOVE_BACKGROUND: {
          try {
            // Flips background removal, then saves state at this panel's history level with
            // historySettings; if the class cannot be loaded, NoClassDefFoundError skips the whole
            // block, so neither the flip nor the save happens.
            BackgroundRemovalSettings backgroundRemovalSettings = getStateHandler().getStateModel(BackgroundRemovalSettings.class);
            boolean enabled = !backgroundRemovalSettings.isEnabled();
            backgroundRemovalSettings.setEnabled(enabled);
            getHistoryState().saveState(getHistoryLevel(), historySettings);
          } catch (NoClassDefFoundError ignored) {
          }
          break;
        }
      }
    }
  }
}
