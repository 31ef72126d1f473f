/*
 * Implements ObjectCalls.ObjectCall, so unlike the CallsProvider.Call classes here, handle() gets
 * no flag and the branch depends only on callType. Case 0 uses the same visibility rule as
 * CancelButtonVisibilityCall. Every other value needs a TextOptionToolPanel and reads the
 * UiStateMenu state from the listener.
 */
package app.editor.events;

import android.view.View;

import calls.ObjectCalls;
import events.Listener;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;

/**
 * callType 0 applies the cancel-button visibility rule to a CancelButton; any other value saves
 * text history on touch end.
 */
public final class TextOptionCall implements ObjectCalls.ObjectCall {
   public final int callType;

   public TextOptionCall(int callType) {
      this.callType = callType;
   }

   @Override
   public final void handle(Listener listener, Object listenerObject) {
      TextOptionToolPanel textOptionToolPanel;
      CancelButton optionButton;
      AbstractToolPanel panel;
      int visibility;
      switch (this.callType) {
         case 0:
            optionButton = (CancelButton)listenerObject;
            UiStateMenu menu = optionButton.C;
            if (menu != null) {
               panel = menu.s();
            } else {
               panel = null;
            }

            if (panel != null && panel.isAttached()) {
               // Without a menu or attached panel visibility is left unchanged.
               if (!panel.isCancelable() && !optionButton.C.q().getId().equals(optionButton.C.t())) {
                  visibility = View.GONE;
               } else {
                  visibility = View.VISIBLE;
               }

               optionButton.setVisibility(visibility);
            }
            break;
         default:
            textOptionToolPanel = (TextOptionToolPanel)listenerObject;
            // The UiStateMenu is fetched from the listener at call time and passed straight to the
            // panel.
            textOptionToolPanel.saveHistoryOnTouchEnd(listener.<UiStateMenu>getState(UiStateMenu.class));
      }

   }
}
