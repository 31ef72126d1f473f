/*
 * A tool panel for typing multiline text and picking a color for an ObviLixLayerSettings layer.
 * onAttached binds the views, takes the text and color from the selected ObviLix layer or from
 * UiStateObviLix, and registers a global layout listener. onGlobalLayout then moves the top bar,
 * color list and content to fit the visible screen area and sets the number of text lines to the
 * height that is left. The show animator opens the keyboard when it finishes. onBeforeDetach hides
 * the keyboard and stores the color, and on a non-instant close it creates, updates or removes the
 * layer; text from an instant close is kept for the next attach.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ly.img.android.pesdk.utils.AppContext;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text_design.layout.ObviLix;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter;
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateObviLix;
import ly.img.android.pesdk.ui.panels.item.ColorItem;
import ly.img.android.pesdk.utils.GeometryUtils;
import ly.img.android.pesdk.utils.PanelAnimatorListener;
import app.pool.RectPool;
import drawer.TextDrawer;
import textutils.TextInputFilter;
import app.core.util.ViewUtils;

public class LegacyObviLixToolPanel extends AbstractToolPanel implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {

  public static final String TOOL_ID = "imgly_tool_text_design_legacy";
  @LayoutRes private static final int LAYOUT
      = R.layout.imgly_panel_tool_text_design_legacy;
  /**
   * Set only when the selected layer at attach is an ObviLix layer; while it is null, a commit
   * creates a new layer instead of editing one.
   */
  private ObviLixLayerSettings currentDesignSettings;
  private View actionBar = null;
  private View panelView;
  private View contentView = null;
  private UiConfigObviLix uiConfig;
  private LayerListSettings layerSettings;
  private TextDrawer textMeasure;
  /**
   * Changed by clicks in the color list, but applied to a layer and to UiStateObviLix only in
   * onBeforeDetach.
   */
  private int selectedColor = 0;
  private DataSourceAdapter colorAdapter;
  private View blurView;
  private EditText editText;
  private RecyclerView colorList;
  /**
   * Holds text left uncommitted by an instant close, so the next onAttached shows it in place of
   * the layer's text.
   */
  private String currentText = "";
  /**
   * Written in onBeforeDetach and read in onDetached to decide whether currentText keeps the typed
   * text or is cleared.
   */
  private boolean textCommitted = false;

  @Keep
  public LegacyObviLixToolPanel(@NonNull
      StateHandler stateHandler) {
    super(stateHandler);
    uiConfig = stateHandler.g(UiConfigObviLix.class);
    layerSettings = stateHandler.g(LayerListSettings.class);
  }

  @Override
  public
  @LayoutRes
  int getLayoutResource() {
    return LAYOUT;
  }

  @Override
  public void onAttached(Context context, @NonNull View view) {
    super.onAttached(context, view);

    panelView = view;

    // The top bar sits outside this panel's view, so it is looked up from the root view.
    actionBar = view.getRootView().findViewById(R.id.topBar);
    editText = view.findViewById(R.id.editText);
    blurView = view.findViewById(R.id.blurView);
    colorList = view.findViewById(R.id.colorList);
    contentView = view.findViewById(R.id.apContent);

    editText.setSingleLine(false);
    editText.setLines(5);
    // setFilters replaces any filters the field already has, leaving TextInputFilter as the only
    // one.
    InputFilter[] FilterArray = new InputFilter[1];
    FilterArray[0] = new TextInputFilter();
    editText.setFilters(FilterArray);
    editText.setOnEditorActionListener(this);

    String text = "";

    AbsLayerSettings selectedSticker = layerSettings.selectedLayer;
    // When another kind of layer is selected, or none is, the text starts empty and the color
    // comes from r() of UiStateObviLix.
    if (selectedSticker instanceof ObviLixLayerSettings) {
      currentDesignSettings = (ObviLixLayerSettings) selectedSticker;
      selectedColor = currentDesignSettings.getColor();
      text = currentDesignSettings.getText();
    } else {
      selectedColor
          = getStateHandler().g(UiStateObviLix.class).r();
    }

    // A non-empty currentText wins. For example, "Hi" left by an instant close is shown even if
    // the layer holds "Hello".
    text = currentText.isEmpty() ? text : currentText;
    editText.setText(text);
    editText.setSelection(editText.getText().length());

    // Keyboard show and hide change the layout, and onGlobalLayout then repositions the views.
    checkKeyboardHeight(true);

    // The typeface and size are copied from the field so that the line height used in
    // onGlobalLayout matches the field's lines.
    textMeasure = new TextDrawer();
    textMeasure.getPaint().setTypeface(editText.getTypeface());
    textMeasure.getPaint().setTextSize(editText.getTextSize());

    colorAdapter = new DataSourceAdapter();
    colorAdapter.setData(new ArrayList<>(uiConfig.C()));

    // Only the first item whose color equals selectedColor is selected and scrolled to. If none
    // matches, no item is selected.
    for (ColorItem colorItem : uiConfig.C()) {
      if (colorItem.getData().getColor() == selectedColor) {
        colorAdapter.setSelection(colorItem);
        colorList.scrollToPosition(uiConfig.C().indexOf(colorItem));
        break;
      }
    }
    colorList.setAdapter(colorAdapter);
    colorAdapter.<ColorItem>setOnItemClickListener(this::selectColorItem);

  }

  private void selectColorItem(ColorItem colorItem) {
    selectedColor = colorItem.getData().getColor();
  }

  /**
   * Blank text (after trim) removes the edited layer, and for a new layer it does nothing. Other
   * text updates and reselects the edited layer, or builds a new layer from the K() asset for q(),
   * adds it, and then either selects it or calls saveEndState, depending on the auto-select
   * setting.
   */
  private void onTextChanged(@NonNull String text, @ColorInt int color) {
    if (!text.trim().isEmpty()) {
      if (currentDesignSettings == null) {
        StateHandler stateHandler = getStateHandler();
        UiStateObviLix textToolState = stateHandler.g(UiStateObviLix.class);

        ObviLix defaultSticker
            = stateHandler.g(AssetConfig.class).K(ObviLix.class, textToolState.q());
        ObviLixLayerSettings layerSettings = new ObviLixLayerSettings(defaultSticker);
        layerSettings.setText(text);
        layerSettings.setColor(color);
        boolean autoSelect
            = stateHandler.g(CanvasSettings.class).getAutoSelectSprites();
        if (autoSelect) {
          this.layerSettings.addLayer(layerSettings);
          this.layerSettings.setSelectedLayer(layerSettings);
        } else {
          this.layerSettings.addLayer(layerSettings);
          saveEndState();
        }
      } else {
        currentDesignSettings.setText(text);
        currentDesignSettings.setColor(color);
        layerSettings.setSelectedLayer(currentDesignSettings);
      }
    } else {
      if (currentDesignSettings != null) {
        layerSettings.removeLayer(currentDesignSettings);
      }
    }
  }

  /**
   * Focus is requested before showSoftInput, because the keyboard opens for the focused field.
   * Hiding uses the field's window token.
   */
  private void switchKeyboardVisibility(boolean forceVisible) {
    if (editText != null) {

      InputMethodManager imm = (InputMethodManager) AppContext.getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);

      if (forceVisible) {
        editText.requestFocusFromTouch();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      }
    }
  }

  /**
   * The listener is always removed first, so repeated calls with true never register it twice.
   * With false, the translations that onGlobalLayout applied to the field and the bar are reset.
   */
  public void checkKeyboardHeight(boolean showUiForKeyboard) {
    if (panelView != null) {
      panelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (showUiForKeyboard) {
        panelView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        editText.setTranslationY(0f);
        if (actionBar != null) {
          actionBar.setTranslationY(0f);
        }
      }
    }
  }

  @Override
  @NonNull
  public Animator createExitAnimator(@NonNull View view) {
    // Fades the view out and slides it down by its own height over 300 ms.
    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(
        ObjectAnimator.ofFloat(view, "alpha", 1, 0),
        ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight())
    );
    animSet.addListener(new PanelAnimatorListener(view));
    animSet.setDuration(300);

    return animSet;
  }

  @Override
  @NonNull
  public Animator createShowAnimator(@NonNull View view) {
    // Animates blurView rather than the passed view, sliding it up from its own height.
    AnimatorSet animSet = new AnimatorSet();
    animSet.playTogether(
        ObjectAnimator.ofFloat(blurView, "alpha", 0, 1),
        ObjectAnimator.ofFloat(blurView, "translationY", blurView.getHeight(), 0)
    );
    animSet.addListener(new PanelAnimatorListener(blurView));
    animSet.setDuration(300);
    animSet.addListener(new Animator.AnimatorListener() {
      // onAnimationEnd also runs after a cancel, so this flag makes a cancelled show close the
      // keyboard instead of opening it.
      boolean cancelled = false;

      @Override
      public final void onAnimationStart(Animator animation) {
      }

      @Override
      public final void onAnimationCancel(Animator animation) {
        cancelled = true;
      }

      @Override
      public final void onAnimationRepeat(Animator animation) {
      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        switchKeyboardVisibility(!cancelled);
      }
    });
    return animSet;
  }

  @Override
  public int onBeforeDetach(@NonNull View view, boolean instant) {
    super.onBeforeDetach(view, instant);

    // An instant close clears the selection and, because textCommitted will be false, skips
    // onTextChanged.
    if (instant) {
      layerSettings.setSelectedLayer(null);
    }
    if (blurView != null) {
      AnimatorSet animSet = new AnimatorSet();
      animSet.playTogether(ObjectAnimator.ofFloat(
          blurView, "translationY",
          blurView.getTranslationY(), blurView.getMeasuredHeight()
      ));
      // The animated view is blurView, but the listener is given the panel view.
      animSet.addListener(new PanelAnimatorListener(view));
      animSet.setDuration(300);
      animSet.start();
    }

    checkKeyboardHeight(false);
    switchKeyboardVisibility(false);
    // The color is stored even on an instant close.
    getStateHandler().g(UiStateObviLix.class).setColor(selectedColor);

    // Commits only on an animated close with a bound field. The trimmed text goes to
    // onTextChanged, so "  " removes an edited layer.
    textCommitted = !instant && editText != null;
    if (textCommitted) {
      onTextChanged(editText.getText().toString().trim(), selectedColor);
    }

    // The returned delay matches the 300 ms slide above.
    return 300;
  }

  @Override
  public void onDetached() {
    // After a commit the saved text is cleared to "". Otherwise the raw, untrimmed text is kept
    // for the next attach.
    currentText = editText != null && !textCommitted ? editText.getText().toString() : "";
    View rootView = panelView != null ? panelView.getRootView() : null;
    View topBar = rootView != null ? rootView.findViewById(R.id.topBar) : null;
    if (topBar != null) {
      topBar.setTranslationY(0f);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Every editor action, Enter included, calls x(false) on UiStateMenu. Returning true consumes
    // the event.
    getStateHandler().g(UiStateMenu.class).x(false);
    return true;
  }

  @Override
  public void onGlobalLayout() {
    if (panelView != null) {
      // rect is handed back to RectPool at the end of this method, so it must not be kept past
      // that point.
      Rect rect = ViewUtils.getVisibleScreenRect(panelView.getRootView());

      int[] screen = new int[2];
      panelView.getLocationOnScreen(screen);
      if (screen[1] < rect.top) {
        screen[1] = screen[1] + rect.top;
      }

      if (editText != null && actionBar != null) {
        if (contentView != null) {
          // Content height is the visible height minus the bar: 1200 − 150 gives 1050.
          contentView.getLayoutParams().height = rect.height() - actionBar.getHeight();
          contentView.invalidate();

          // Keep the bar and the color list above the keyboard
          float barY = ViewUtils.getScreenY(actionBar);
          float barBottomY = barY + actionBar.getHeight();
          // Example: the bar's bottom at 1300 with rect.bottom at 1100 gives an overlap of 200 and
          // a shift of −200. A negative overlap is clamped to 0, so the bar is never pushed down.
          float overlap = barBottomY - rect.bottom;
          actionBar.setTranslationY(-Math.max(0, overlap));
          // The bar's shifted range is passed to subtractVerticalRange before the color list is
          // checked against rect.bottom.
          GeometryUtils.subtractVerticalRange(rect, barY + actionBar.getTranslationY(), barBottomY + actionBar.getTranslationY());


          float colorListY = ViewUtils.getScreenY(colorList);
          float colorListBottomY = colorListY + colorList.getHeight();
          overlap = colorListBottomY - rect.bottom;
          colorList.setTranslationY(-Math.max(0, overlap));

          GeometryUtils.subtractVerticalRange(rect, colorListY + colorList.getTranslationY(), colorListBottomY + colorList.getTranslationY());

          float contentY = ViewUtils.getScreenY(contentView);

          // Only when the bar is in the upper half of rect is the content pushed below the bar.
          // With barBottomY 150 and contentY 100, the shift is 50.
          if (barY < rect.centerY()) {
            contentView.setTranslationY(Math.max(0, barBottomY - contentY));
          }

          // Fit the number of text lines to the space that is left
          float visibleHeight = rect.height() - actionBar.getHeight();
          // The font metrics are computed once from textMeasure's paint and then cached in
          // textMeasure.
          Paint.FontMetrics metrics = textMeasure.getFontMetrics();
          if (metrics == null) {
            metrics = textMeasure.getPaint().getFontMetrics();
            textMeasure.setFontMetrics(metrics);
          }
          float lineHeight = metrics.bottom - metrics.ascent;
          // Example: a visible height of 900 with a line height of 60 gives 15 lines. The count
          // never drops below 1.
          int lines = (int) (visibleHeight / lineHeight);
          lines = Math.max(1, lines);

          // The line counts are set only when they change, since setMinLines and setMaxLines
          // request a new layout, which calls this method again.
          if (lines != editText.getMaxLines()) {
            editText.setMinLines(lines);
            editText.setMaxLines(lines);
          }
        }
      }
      RectPool.recycle(rect);
    }
  }
}
