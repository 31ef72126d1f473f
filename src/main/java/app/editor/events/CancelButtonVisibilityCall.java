/*
 * Sets a CancelButton to VISIBLE or GONE from its menu field C and the panel obtained from that
 * menu with s().
 */
package app.editor.events;

import android.view.View;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;

public final class CancelButtonVisibilityCall implements ObjectCalls.ObjectCall {
   @Override
   public final void handle(Listener listener, Object listenerObject) {
      CancelButton button = (CancelButton)listenerObject;
      UiStateMenu menu = button.C;
      AbstractToolPanel panel;
      if (menu != null) {
         panel = menu.s();
      } else {
         panel = null;
      }

      // With no menu, no panel or a panel that is not attached, the button keeps whatever
      // visibility it already had.
      if (panel != null && panel.isAttached()) {
         int visibility;
         // The button is hidden only when the panel is not cancelable and the id from q() differs
         // from t(). A cancelable panel always leaves it visible.
         if (!panel.isCancelable() && !button.C.q().getId().equals(button.C.t())) {
            visibility = View.GONE;
         } else {
            visibility = View.VISIBLE;
         }

         button.setVisibility(visibility);
      }

   }
}
