/*
 * Text-entry panel for ObviLix text layers: onAttached binds a multi-line EditText, fills it with
 * the selected ObviLixLayerSettings text or with text kept from the last detach, and starts
 * listening for global layouts. While the keyboard is up, onGlobalLayout resizes the content area,
 * lifts the action bar above the hidden part of the screen and fits the EditText's line count to
 * the space that is left. The show animation opens the keyboard when it ends. onBeforeDetach
 * slides the sheet away, hides the keyboard and, unless reset, commits the text through
 * onTextChanged, which removes, creates or updates the layer.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import ly.img.android.pesdk.utils.AppContext;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.ObviLix;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateObviLix;
import ly.img.android.pesdk.utils.GeometryUtils;
import ly.img.android.pesdk.utils.PanelAnimatorListener;
import app.pool.RectPool;
import drawer.TextDrawer;
import textutils.TextInputFilter;
import app.core.util.ViewUtils;

public class ObviLixToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {
  public final static String TOOL_ID = "imgly_tool_text_design";

  static {
    // Layout id passed to the base class through getLayoutResource.
    LAYOUT = R.layout.imgly_panel_tool_text_design;
  }

  private final static int LAYOUT;


  private UiConfigObviLix uiConfig;
  private UiStateObviLix uiStateConfig;
  private LayerListSettings layerSettings;

  /**
   * This is the text design that is currently edited
   * Or it is null if there is a new one
   */
  private ObviLixLayerSettings currentDesignSettings;

  private EditText editText;
  private View panelView;
  private View blurView;
  private View actionBar = null;
  private View contentView = null;
  /**
   * Keeps text across a detach and the next attach: onDetached stores the EditText contents, and
   * onAttached prefers them over the selected layer's text whenever they are non-empty.
   */
  private String currentText = "";

  /**
   * Used only for font metrics matching the EditText, so onGlobalLayout can work out how many
   * lines fit.
   */
  private TextDrawer textMeasure;

  @Keep
  public ObviLixToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    uiConfig = stateHandler.getStateModel(UiConfigObviLix.class);
    uiStateConfig = stateHandler.getStateModel(UiStateObviLix.class);
    layerSettings = stateHandler.getStateModel(LayerListSettings.class);
  }

  /**
   * Three cases. Blank text after trim removes the edited layer if there is one, and never creates
   * a new one. Non-blank text with no edited layer builds a new layer from the asset whose id
   * UiStateObviLix holds. Otherwise the existing layer takes the new text and the current color
   * and is selected.
   */
  private void onTextChanged(@NonNull String text) {
    if (text.trim().isEmpty()) {
      if (currentDesignSettings != null) {
        layerSettings.removeLayer(currentDesignSettings);
      }
    } else if (currentDesignSettings == null) {
      StateHandler stateHandler = getStateHandler();
      UiStateObviLix uiState = stateHandler.getState(UiStateObviLix.class);

      ObviLixLayerSettings settings = new ObviLixLayerSettings(
        stateHandler.getState(AssetConfig.class).getAssetById(ObviLix.class, uiState.getObviLixId())
      );
      settings.setText(text);
      settings.setColor(getColor());
      // With auto-select on, the new layer also becomes the selection; otherwise it is only added,
      // and saveEndState is called.
      if (stateHandler.getState(CanvasSettings.class).getAutoSelectSprites()) {
        layerSettings.addLayer(settings);
        layerSettings.setSelectedLayer(settings);
      } else {
        layerSettings.addLayer(settings);
        saveEndState();
      }
    } else {
      currentDesignSettings.setText(text);
      currentDesignSettings.setColor(getColor());
      layerSettings.setSelectedLayer(currentDesignSettings);
    }

  }

  /**
   * Does nothing until onAttached sets editText; showing first requests focus from touch so the
   * EditText is the focused view that receives the keyboard, and hiding uses its window token.
   */
  private void switchKeyboardVisibility(boolean visible) {
    if (editText != null) {
      InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (visible) {
        editText.requestFocusFromTouch();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      }
    }
  }


  /**
   * The listener is removed first, so repeated calls never register it twice; true adds it again,
   * while false clears the EditText and action bar translations that onGlobalLayout applied.
   */
  public void checkKeyboardHeight(boolean checkHeight) {
    if (panelView != null) {
      panelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (checkHeight) {
        panelView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        editText.setTranslationY(0);
        if (actionBar != null) {
          actionBar.setTranslationY(0);
        }
      }
    }
  }

  @Override
  @NonNull
  public Animator createExitAnimator(@NonNull View panel) {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
      ObjectAnimator.ofFloat(panel, "alpha", 1.0F, 0.0F),
      ObjectAnimator.ofFloat(panel, "translationY", 0.0F, panel.getHeight())
    );
    set.addListener(new PanelAnimatorListener(panel));
    set.setDuration(300);
    return set;
  }


  @NonNull
  @Override
  public Animator createShowAnimator(@NonNull View panel) {
    // Animates blurView rather than the given panel, fading it in and sliding it up from its own
    // height over 300 ms. Since onAnimationEnd also runs after a cancel, the canceled flag makes
    // the keyboard open only when the animation finishes normally and close otherwise.
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
      ObjectAnimator.ofFloat(blurView, "alpha", 0.0F, 1.0F),
      ObjectAnimator.ofFloat(blurView, "translationY", blurView.getHeight(), 0.0F)
    );
    set.addListener(new PanelAnimatorListener(blurView));
    set.setDuration(300);
    set.addListener(new Animator.AnimatorListener() {
      boolean canceled = false;

      @Override
      public final void onAnimationStart(Animator animation) {
      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        switchKeyboardVisibility(!canceled);
      }

      @Override
      public final void onAnimationCancel(Animator animation) {
        canceled = true;
      }

      @Override
      public final void onAnimationRepeat(Animator animation) {
      }
    });
    return set;
  }


  /**
   * Read from UiStateObviLix on every call, so new and edited layers take the color currently
   * chosen there.
   */
  public int getColor() {
    return this.uiStateConfig.getTextColor();
  }

  @Override
  // Only the layer settings are tracked
  public Class<? extends Settings<?>>[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  public int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  public void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);
    panelView = view;
    // The action bar is found from the root view because it lies outside this panel's own view.
    actionBar = panelView.getRootView().findViewById(R.id.actionbarObviLixPanelID);
    editText = view.findViewById(R.id.txt_fontPreview);
    // The keyboard's done action leaves the panel, keeping the text (onEditorAction).
    editText.setOnEditorActionListener(this);
    blurView = view.findViewById(R.id.bottomSheet);
    contentView = view.findViewById(R.id.panelContent);
    // Five lines to begin with; onGlobalLayout later sets both the minimum and maximum to however
    // many lines fit.
    editText.setSingleLine(false);
    editText.setLines(5);
    editText.setFilters(new InputFilter[]{
      new TextInputFilter()
    });
    // Only a selected ObviLixLayerSettings counts as an edit; any other selection leaves
    // currentDesignSettings null, so committing creates a new layer.
    final AbsLayerSettings currentSelection = layerSettings.selectedLayer;
    currentDesignSettings = null;
    String designText = "";
    if (currentSelection instanceof ObviLixLayerSettings) {
      currentDesignSettings = ((ObviLixLayerSettings) currentSelection);
      designText = currentDesignSettings.getText();
    }

    designText = currentText.isEmpty() ? designText : currentText;
    editText.setText(designText);
    // Places the cursor after the last character.
    editText.setSelection(editText.getText().toString().length());
    checkKeyboardHeight(true);

    // Created after the layout listener is registered; this works because that listener only runs
    // on a later layout pass. The typeface and text size are copied so the metrics match what the
    // EditText draws.
    textMeasure = new TextDrawer();
    textMeasure.getPaint().setTypeface(editText.getTypeface());
    textMeasure.getPaint().setTextSize(editText.getTextSize());
  }

  @Override
  public int onBeforeDetach(@NonNull View panel, boolean reset) {
    super.onBeforeDetach(panel, reset);

    if (blurView != null) {
      AnimatorSet set = new AnimatorSet();

      set.playTogether(
        ObjectAnimator.ofFloat(blurView, "translationY", blurView.getTranslationY(), blurView.getMeasuredHeight())
      );
      set.addListener(new PanelAnimatorListener(panel));
      set.setDuration(300);
      set.start();
    }

    checkKeyboardHeight(false);
    switchKeyboardVisibility(false);

    if (!reset && editText != null) {
      onTextChanged(editText.getText().toString().trim());
    }
    return 300;
  }

  @Override
  public void onDetached() {
    // Stores the untrimmed text for the next onAttached, then looks up the action bar again from
    // the root view to clear any lift from onGlobalLayout.
    currentText = editText != null ? editText.getText().toString() : "";
    View actionBar = null;
    if (panelView != null) {
      View rootView = panelView.getRootView();
      if (rootView != null) {
        actionBar = rootView.findViewById(R.id.actionbarObviLixPanelID);
      }
    }
    if (actionBar != null) {
      actionBar.setTranslationY(0);
    }
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    StateHandler stateHandler = getStateHandler();
    final UiStateMenu state = stateHandler.getState(UiStateMenu.class);
    // Every action id is handled the same way: the tool panel is closed with false, and returning
    // true marks the action as consumed.
    state.closeToolPanel(false);

    return true;
  }

  @Override
  public void onGlobalLayout() {
    if (panelView == null) {
      return;
    }
    // The visible screen area shrinks when the keyboard covers part of the root view; it is used
    // below to size the content and place the bar.
    Rect visibleContentFrame = ViewUtils.getVisibleScreenRect(panelView.getRootView());
    int[] loc = new int[2];
    panelView.getLocationOnScreen(loc);
    if (loc[1] < visibleContentFrame.top) {
      loc[1] += visibleContentFrame.top;
    }

    if (editText != null && actionBar != null && contentView != null) {

      ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
      // Content height is the visible height minus the bar height; for example, 1200 px visible
      // with a 150 px bar gives 1050.
      layoutParams.height = visibleContentFrame.height() - actionBar.getHeight();
      contentView.invalidate();

      final float visible_bar_y = ViewUtils.getScreenY(actionBar);
      // Bar top and bottom on screen before any lift; if the bottom is 1900 and the visible bottom
      // is 1400, the bar is raised with translationY -500, while a bar already inside gets 0.
      final float visible_bar_bottom = actionBar.getHeight() + visible_bar_y;

      // Calculate relative translation value
      final float bar_translation_y = visible_bar_bottom - visibleContentFrame.bottom;
      // Set actionbar above cut off
      actionBar.setTranslationY(-Math.max(0.0F, bar_translation_y));

      // The bar's span after the lift is passed with the visible frame to
      // GeometryUtils.subtractVerticalRange, and the frame's height afterwards sets the line count
      // below.
      GeometryUtils.subtractVerticalRange(visibleContentFrame,
        visible_bar_y + actionBar.getTranslationY(),
        visible_bar_bottom + actionBar.getTranslationY());

      float contentViewY = ViewUtils.getScreenY(contentView);

      // Only when the bar sits in the upper half of the frame is the content moved, and then only
      // downward, so its top clears the bar's bottom.
      if (visible_bar_y < visibleContentFrame.centerY()) {
        contentView.setTranslationY(Math.max(0.0F, visible_bar_bottom - contentViewY));
      }

      final float maxHeight = visibleContentFrame.height() - actionBar.getHeight();
      // Font metrics are cached on the text measure
      Paint.FontMetrics fontMetrics = textMeasure.getFontMetrics();
      if (fontMetrics == null) {
        fontMetrics = textMeasure.getPaint().getFontMetrics();
        textMeasure.setFontMetrics(fontMetrics);
      }
      // Lines that fit equal the available height divided by line height (bottom minus a negative
      // ascent), with a minimum of 1; for example, 900 px and 60 px lines give 15. Setting them
      // triggers a new layout and another call here, so the check on a changed count prevents
      // repeating the work.
      int linesCount = Math.max(1, (int) (maxHeight / (fontMetrics.bottom - fontMetrics.ascent)));
      if (linesCount != editText.getMaxLines()) {
        editText.setMinLines(linesCount);
        editText.setMaxLines(linesCount);
      }
    }

    // The rect is handed back to RectPool here; the early return above happens before the rect is
    // obtained, so nothing is left unreturned.
    RectPool.recycle(visibleContentFrame);
  }
}
