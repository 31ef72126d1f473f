/*
 * Updates a SourceVisibilityView from the tool panel its UiStateMenu returns. The view is shown
 * only while that panel is acceptable, and its text switches between the save and accept labels.
 * Nothing changes when the menu is null or the panel is missing or detached.
 */
package app.editor.events;

import android.view.View;

import events.Listener;
import calls.ObjectCalls;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public final class AcceptButtonVisibilityBinder implements ObjectCalls.ObjectCall {
  public AcceptButtonVisibilityBinder() {
  }

  @Override
  public final void handle(Listener listener, Object listenerObject) {
    SourceVisibilityView sourceVisibilityView = (SourceVisibilityView) listenerObject;
    UiStateMenu menu = sourceVisibilityView.uiStateMenu;
    AbstractToolPanel abstractToolPanel = menu == null ? null : menu.s();
    if (abstractToolPanel != null && abstractToolPanel.isAttached()) {
      sourceVisibilityView.setVisibility(abstractToolPanel.isAcceptable() ? View.VISIBLE : View.GONE);
      // saveText is chosen when t() equals the id of q(), otherwise acceptText; the text is set
      // even when the view was just hidden.
      if (sourceVisibilityView.uiStateMenu.t().equals(sourceVisibilityView.uiStateMenu.q().getId())) {
        sourceVisibilityView.setText(sourceVisibilityView.saveText);
      } else {
        sourceVisibilityView.setText(sourceVisibilityView.acceptText);
      }
    }
  }
}
