/*
 * Object call with two behaviours picked by type. Type 0 sets an AcceptButton's visibility and
 * image from the tool panel reached through its E field. Any other type passes the current
 * UiStateMenu to a StickerOptionToolPanel's saveHistoryOnTouchEnd. CallbackRegistry holds the
 * shared type-0 instance.
 */
package app.editor.events;

import android.view.View;

import events.Listener;
import calls.ObjectCalls;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;

/**
 * Type 0 refreshes the accept button, any other type saves the sticker history on touch end.
 */
public final class ButtonStateBinder implements ObjectCalls.ObjectCall {
  public final int type;

  public ButtonStateBinder(int type) {
    this.type = type;
  }

  @Override
  public final void handle(Listener listener, Object listenerObject) {
    switch (type) {
      case 0: {
        AcceptButton button = (AcceptButton) listenerObject;
        // Nothing changes when E is null or its panel is missing or not attached.
        AbstractToolPanel menu = button.E == null ? null : button.E.s();
        if (menu != null && menu.isAttached()) {
          button.setVisibility(menu.isAcceptable() ? View.VISIBLE : View.GONE);
          // Image D is used when the two compared ids match, otherwise image C.
          if (button.E.t().equals(button.E.q().getId())) {
            button.setImageSource(button.D);
          } else {
            button.setImageSource(button.C);
          }
        }
        return;
      }
      default:
        ((StickerOptionToolPanel) listenerObject).saveHistoryOnTouchEnd(listener.getState(UiStateMenu.class));
        return;
    }
  }
}
