/*
 * Lets the user pick one colour adjustment from a horizontal list and edit it with one shared
 * slider, writing every slider change into ColorAdjustmentSettings. onAttached builds the adapters
 * and finds the slider, and it must run before either panel animator, because both read the option
 * list's height. Picking an option sets currentSeekMode; updateSeekBar then converts the stored
 * setting into slider units, sets the slider range and animates the slider in or out.
 * onOnSeekBarValueChange applies the reverse conversion for the same mode. Undo and redo come from
 * an optional quick-option list whose buttons follow HistoryState.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.utils.PanelAnimatorListener;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceInterface;
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.item.AdjustOption;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/**
 * The Panel for all  {@link ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings}
 * tools.
 */
public class AdjustmentToolPanel extends AbstractToolPanel
  implements SeekSlider.OnSeekListener, DataSourceAdapter.OnItemClickListener<AdjustOption> {
  /**
   * Compared with UiStateMenu's current tool id in createShowAnimator to decide whether the show
   * animation is skipped.
   */
  public static final String TOOL_ID = "imgly_tool_adjustment";
  private static final int LAYOUT = R.layout.imgly_panel_tool_adjustment;
  /**
   * This field indicate the brightness options id in the adjustment option list.
   */
  public static final int OPTION_BRIGHTNESS = 7;
  /**
   * This field indicate the blacks options id in the adjustment option list.
   */
  public static final int OPTION_BLACKS = 12;
  /**
   * This field indicate the clarity options id in the adjustment option list.
   */
  public static final int OPTION_CLARITY = 4;
  /**
   * This field indicate the whites options id in the adjustment option list.
   */
  public static final int OPTION_WHITES = 13;
  /**
   * This field indicate the gamma options id in the adjustment option list.
   */
  public static final int OPTION_GAMMA = 3;
  /**
   * This field indicate the none option id in the adjustment option list.
   */
  public static final int OPTION_NONE = 2;
  /**
   * This field indicate the reset options id in the adjustment option list.
   */
  public static final int OPTION_RESET = 14;
  /**
   * This field indicate the shadow options id in the adjustment option list.
   */
  public static final int OPTION_SHADOW = 11;
  /**
   * This field indicate the sharpness options id in the adjustment option list.
   */
  public static final int OPTION_SHARPNESS = 15;
  /**
   * This field indicate the highlight options id in the adjustment option list.
   */
  public static final int OPTION_HIGHLIGHT = 9;
  /**
   * This field indicate the contrast options id in the adjustment option list.
   */

  public static final int OPTION_CONTRAST = 5;
  /**
   * This field indicate the exposure options id in the adjustment option list.
   */
  public static final int OPTION_EXPOSURE = 10;
  /**
   * This field indicate the saturation options id in the adjustment option list.
   */
  public static final int OPTION_SATURATION = 6;
  /**
   * This field indicate the temperature options id in the adjustment option list.
   */
  public static final int OPTION_TEMPERATURE = 8;
  /**
   * This field indicate the redo options id in the quick option list.
   */
  public static final int OPTION_REDO = 1;
  /**
   * This field indicate the undo option id in the quick option list.
   */
  public static final int OPTION_UNDO = 0;

  /**
   * Its height is the slide distance in both the show and exit animators, so it must be set by
   * onAttached before they are created.
   */
  private HorizontalListView listView;
  private DataSourceAdapter adjustmentListAdapter;


  private DataSourceAdapter quickListAdapter;
  /**
   * Holds the option id of the adjustment the slider currently edits, or OPTION_NONE or
   * OPTION_RESET when the slider is hidden. The field survives detach, so onAttached can restore
   * the selection.
   */
  @NonNull
  private int currentSeekMode = OPTION_NONE;

  private SeekSlider seekBar;

  private RecyclerView quickOptionListView;

  private ColorAdjustmentSettings colorAdjustmentSettings;
  private UiConfigAdjustment uiConfig;
  /**
   * Stays null when the layout has no quick-option list, and onHistoryButtonStateChanged then does
   * nothing.
   */
  private ArrayList<OptionItem> quickOptionList;

  /**
   * Instantiates a new Adjustment tool panel.
   *
   * @param stateHandler the state handler
   */
  @Keep
  public AdjustmentToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    colorAdjustmentSettings = stateHandler.g(ColorAdjustmentSettings.class);
    uiConfig = stateHandler.g(UiConfigAdjustment.class);
  }

  @NonNull
  @Override
  public Animator createExitAnimator(@NonNull View rootView) {
    AnimatorSet exitAnimator = new AnimatorSet();

    // Fades the panel out while it slides down by the option list's height.
    ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 1, 0);
    ObjectAnimator translationY = ObjectAnimator.ofFloat(rootView, "translationY", 0,
      listView.getHeight()

    );
    exitAnimator.playTogether(alpha, translationY);
    exitAnimator.addListener(new PanelAnimatorListener(rootView));

    exitAnimator.setDuration(300);

    return exitAnimator;
  }

  /**
   * This method creates the panel option list.
   *
   * @return the list of adjustment options
   */
  public ArrayList<AdjustOption> createOptionList() {
    // Returns the config's list itself, so callers that change it should copy it first, as
    // onAttached does.
    return uiConfig.getOptionList();
  }

  /**
   * This method creates the list of quick-options.
   *
   * @return the quick option list
   */
  public ArrayList<OptionItem> createQuickOptionList() {
    return uiConfig.getQuickOptionList();
  }

  @NonNull
  @Override
  public Animator createShowAnimator(@NonNull View rootView) {
    AnimatorSet intentAnimator = new AnimatorSet();
    ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1);
    ObjectAnimator translationY = ObjectAnimator.ofFloat(rootView, "translationY",
      listView.getHeight(),
      0

    );
    intentAnimator.playTogether(alpha, translationY);
    intentAnimator.addListener(new PanelAnimatorListener(rootView));


    UiStateMenu uiSate = getStateHandler().g(UiStateMenu.class);
    boolean immediately = TOOL_ID.equals(uiSate.getCurrentToolId());
    // A zero duration shows the panel at once when this tool is already the current one in
    // UiStateMenu; otherwise it animates for 300 ms.
    intentAnimator.setDuration(immediately ? 0 : 300);
    return intentAnimator;
  }

  @Override
  public Class<? extends Settings<?>>[] getHistorySettings() {
    // Only ColorAdjustmentSettings is named here as this panel's history settings.
    return new Class[]{ColorAdjustmentSettings.class,};
  }

  @Override
  public int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  public void onAttached(Context context, @NonNull View rootView) {
    super.onAttached(context, rootView);

    listView = (HorizontalListView) rootView.findViewById(R.id.adjustmentListView);
    adjustmentListAdapter = new DataSourceAdapter();

    List<AdjustOption> optionList = createOptionList();
    // The adapter gets a copy, but the index i used later for scrolling still matches, because the
    // copy keeps the original order.
    adjustmentListAdapter.setData(new ArrayList<>(optionList));
    adjustmentListAdapter.itemClickListener = this;
    listView.setAdapter(adjustmentListAdapter);

    quickOptionListView = (HorizontalListView) rootView.findViewById(R.id.quickOptionListView);
    if (quickOptionListView != null) {
      quickListAdapter = new DataSourceAdapter();
      quickOptionList = createQuickOptionList();
      quickListAdapter.setData(new ArrayList<>(quickOptionList));
      quickListAdapter.itemClickListener = new QuickOptionClickListener();
      quickOptionListView.setAdapter(quickListAdapter);
    }

    seekBar = (SeekSlider) rootView.findViewById(R.id.seekbar);
    seekBar.setAlpha(0);
    seekBar.setOnSeekBarChangeListener(this);
    // Posted so that it runs after layout, when getHeight returns the real slider height. The
    // slider is then hidden below its rest position, and the quick list is moved down by the same
    // amount to fill the gap.
    seekBar.post(new Runnable() {
      @Override
      public void run() {
        seekBar.setAlpha(0);
        seekBar.setTranslationY(seekBar.getHeight());
        // quickOptionListView may be null, as the check above allows.
        if (quickOptionListView != null) {
          quickOptionListView.setTranslationY(seekBar.getHeight());
        }
      }
    });

    // Restores an adjustment that was still selected before a detach, selecting and scrolling to
    // it and showing its slider. NONE and RESET are skipped because they have no slider.
    if (currentSeekMode != OPTION_NONE && currentSeekMode != OPTION_RESET) {
      for (int i = 0; i < optionList.size(); i++) {
        AdjustOption o = optionList.get(i);
        if (o.getOptionId() == currentSeekMode) {
          adjustmentListAdapter.setSelection(o);
          listView.scrollToPosition(i);
          updateSeekBar();
          break;
        }

      }
    }


  }

  @Override
  public void onDetached() {
    if (seekBar != null) {
      // Unhooks the panel so that slider events after detach no longer write into the settings.
      seekBar.setOnSeekBarChangeListener(null);
    }

  }

  public void onHistoryButtonStateChanged(HistoryState historyState) {
    if (quickOptionList != null) {
      for (OptionItem itemData : quickOptionList) {
        if (itemData instanceof ToggleOption) {
          ToggleOption image = (ToggleOption) itemData;
          // Any other toggle option is disabled, since neither condition holds for it. Undo or
          // redo is enabled only when at least one step is available.
          image.setEnabled(
            (image.getOptionId() == OPTION_REDO && historyState.canRedo(1))
              || (image.getOptionId() == OPTION_UNDO && historyState.canUndo(1)));
          quickListAdapter.updateItem(image);
        }
      }
    }
  }

  @Override
  public void onOnSeekBarThumbLeaved(SeekSlider seekSlider, float value) {
    // Stores the state once, when the thumb is released, instead of on every value change.
    saveLocalState();
  }

  @Override
  public void onOnSeekBarValueChange(SeekSlider seekSlider, float value) {
    // Each mode writes its own adjustment setting.
    switch (currentSeekMode) {
      case OPTION_BRIGHTNESS:
        colorAdjustmentSettings.setBrightness(value);
        break;
      case OPTION_BLACKS:
        colorAdjustmentSettings.setBlacks(value);
        break;
      case OPTION_CLARITY:
        colorAdjustmentSettings.setClarity(value);
        break;
      case OPTION_WHITES:
        colorAdjustmentSettings.setWhites(value);
        break;
      case OPTION_GAMMA:
        // Positive slider values add fully, and negative values add at half strength. For example,
        // 0.5 gives gamma 1.5 and -0.4 gives 0.8; updateSeekBar reverses this mapping.
        colorAdjustmentSettings.setGamma(
          value > 0 ? 1 + value : 1 + value * 0.5f);
        break;
      case OPTION_SHADOW:
        // The slider covers half the shadow range: slider 0.5 stores 1.0, and updateSeekBar
        // divides by 2 again.
        colorAdjustmentSettings.setShadow(value * 2);
        break;
      case OPTION_SHARPNESS:
        colorAdjustmentSettings.setSharpness(value);
        break;
      case OPTION_HIGHLIGHT:
        colorAdjustmentSettings.setHighlight(value);
        break;
      case OPTION_CONTRAST:
        // Only positive values are doubled: 0.3 stores 0.6, while -0.3 stays -0.3.
        colorAdjustmentSettings.setContrast(value > 0 ? value * 2 : value);
        break;
      case OPTION_EXPOSURE:
        colorAdjustmentSettings.setExposure(value);
        break;
      case OPTION_SATURATION:
        colorAdjustmentSettings.setSaturation(value);
        break;
      case OPTION_TEMPERATURE:
        colorAdjustmentSettings.setTemperature(value);
        break;
    }

  }

  /**
   * Update the seek bar.
   */
  public void updateSeekBar() {
    float progress = 0;
    float goalProgress;
    int visible = 1;
    switch (currentSeekMode) {
      default:
        // Any mode outside the listed cases throws, so every option id reaching this method must
        // appear here.
        throw new RuntimeException("Unsupported SeekMode " + currentSeekMode);
      case OPTION_BRIGHTNESS:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getBrightness();
        break;
      case OPTION_BLACKS:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getBlacks();
        break;
      case OPTION_CLARITY:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getClarity();
        break;
      case OPTION_WHITES:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getWhites();
        break;
      case OPTION_GAMMA:
        seekBar.setSnapValue(0f);
        // Inverse of the gamma write: gamma 0.8 gives -0.2, and dividing by 0.5 gives slider -0.4.
        // Gamma 1.5 gives slider 0.5 unchanged.
        goalProgress = colorAdjustmentSettings.getGamma() - 1;
        if (goalProgress <= 0) {
          goalProgress /= 0.5f;
        }
        break;
      case OPTION_SHADOW:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getShadow() / 2f;
        break;
      case OPTION_SHARPNESS:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getSharpness();
        break;
      case OPTION_HIGHLIGHT:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getHighlight();
        break;
      case OPTION_CONTRAST:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getContrast();
        // Inverse of the contrast write: stored 0.6 becomes 0.3, and negative values pass through.
        if (goalProgress > 0) {
          goalProgress /= 2f;
        }
        break;
      case OPTION_EXPOSURE:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getExposure();
        break;
      case OPTION_SATURATION:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getSaturation();
        break;
      case OPTION_TEMPERATURE:
        seekBar.setSnapValue(0f);
        goalProgress = colorAdjustmentSettings.getTemperature();
        break;
      case OPTION_NONE:
      case OPTION_RESET:
        // The slider is hidden and animated back to 0, and the state is stored because the
        // adjustment has ended.
        goalProgress = progress;
        visible = 0;
        saveLocalState();
        break;
    }

    // Read before the range changes, then written back after min and max are set, so the thumb
    // keeps its relative position while the value animates to its goal.
    float percentageProgress = seekBar.getPercentageProgress();

    AdjustOption currentOption = null;
    List<AdjustOption> list = uiConfig.getOptionList();
    for (AdjustOption option : list) {
      if (option.getOptionId() == currentSeekMode) {
        currentOption = option;
        break;
      }
    }

    seekBar.setSteps(1024);
    // NONE, RESET, or an id missing from the config's list falls back to the range -1 to 1.
    if (currentOption == null) {
      seekBar.setMin(-1);
      seekBar.setMax(1);
    } else {
      float and = currentOption.getMinValue();
      float max = currentOption.getMaxValue();
      // A config with min equal to or above max, such as 0 and 0, is logged and replaced by -1 to
      // 1.
      if (and < max) {
        seekBar.setMin(and);
        seekBar.setMax(max);
      } else {
        Log.i(
          "IMGLY", "Adjustment limit of "
            + currentOption.titleText
            + "ignored because `min` is bigger or equal `max`"
        );
        seekBar.setMin(-1);
        seekBar.setMax(1);
      }
    }
    seekBar.setPercentageProgress(percentageProgress);

    AnimatorSet exitAnimator = new AnimatorSet();

    ObjectAnimator animProgress =
      ObjectAnimator.ofFloat(seekBar, "value", seekBar.getValue(), goalProgress);
    ObjectAnimator fadeSeekBar = ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.getAlpha(),
      visible == 0 ? 0 : 1
    );
    ObjectAnimator translateSeekBar = ObjectAnimator.ofFloat(seekBar, "translationY",
      seekBar.getTranslationY(), visible != 0 ? 0 : seekBar.getHeight()

    );

    // The quick list moves in step with the slider: it drops by the slider's height while the
    // slider is hidden and returns to 0 while it is shown.
    ObjectAnimator translateOptions = ObjectAnimator.ofFloat(quickOptionListView, "translationY",
      seekBar.getTranslationY(), visible == 0 ? seekBar.getHeight() : 0

    );

    exitAnimator.playTogether(animProgress, fadeSeekBar, translateSeekBar, translateOptions);

    if (visible != 0) {
      int[] loc = new int[2];
      seekBar.getLocationOnScreen(loc);

      // Subtracting the current translation gives the slider's resting top on screen, even while
      // it is still moved off screen. When the slider is hidden, -1 is passed instead.
      int offset = (int) (loc[1] - seekBar.getTranslationY());
      updateStageOverlapping(offset);
    } else {
      updateStageOverlapping(-1);
    }

    exitAnimator.addListener(new PanelAnimatorListener(new View[]{seekBar}));
    exitAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    exitAnimator.setDuration(300);
    exitAnimator.start();

  }

  @Override
  public void onItemClick(@NonNull AdjustOption itemData) {
    if (itemData.getOptionId() == OPTION_RESET) {
      // After clearing all adjustments, RESET becomes the mode below, so updateSeekBar hides the
      // slider and stores the state.
      colorAdjustmentSettings.resetAdjustments();
      adjustmentListAdapter.setSelection(null);
    }

    // Picking the active option again switches back to OPTION_NONE and hides the slider. For
    // example, tapping brightness twice shows its slider and then hides it.
    boolean toggle = currentSeekMode == itemData.getOptionId();
    currentSeekMode = toggle ? OPTION_NONE : itemData.getOptionId();
    if (toggle) {
      adjustmentListAdapter.setSelection(null);
    }
    updateSeekBar();

  }

  public final class QuickOptionClickListener implements DataSourceAdapter.OnItemClickListener<DataSourceInterface> {
    @Override
    public final void onItemClick(DataSourceInterface dataSource) {
      // Only UNDO and REDO ids trigger an action; clicks on any other quick option do nothing.
      OptionItem itemData = (OptionItem) dataSource;
      switch (itemData.getOptionId()) {
        case OPTION_UNDO:
          undoLocalState();
          break;
        case OPTION_REDO:
          redoLocalState();
          break;
      }
    }
  }
}
