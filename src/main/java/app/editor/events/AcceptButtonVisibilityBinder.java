package app.editor.events;

import events.Listener;
import calls.ObjectCalls;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;

public final class AcceptButtonVisibilityBinder implements ObjectCalls.ObjectCall {
  public AcceptButtonVisibilityBinder() {
  }

  @Override
  public final void handle(Listener l, Object o) {
    SourceVisibilityView changeVisibility = (SourceVisibilityView) o;
    UiStateMenu menu = changeVisibility.uiStateMenu;
    // A null menu or an unattached panel leaves the view unchanged.
    AbstractToolPanel abstractToolPanel = menu == null ? null : menu.s();
    if (abstractToolPanel != null && abstractToolPanel.isAttached()) {
      // 0 and 8 are View.VISIBLE and View.GONE.
      changeVisibility.setVisibility(abstractToolPanel.isAcceptable() ? 0 : 8);
      if (changeVisibility.uiStateMenu.t().equals(changeVisibility.uiStateMenu.q().getId())) {
        changeVisibility.setText(changeVisibility.saveText);
      } else {
        changeVisibility.setText(changeVisibility.acceptText);
      }
    }
  }
}
