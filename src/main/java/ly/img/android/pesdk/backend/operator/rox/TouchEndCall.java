/*
 * Dispatches a touch-end action chosen by the integer passed at construction. A value of 0
 * forwards the listener and target to the background-remove accessor's onSourceUpdated. Any other
 * value, including a negative one, casts the target to BrushToolPanel and saves its history, using
 * the UiStateMenu state taken from the listener.
 */
package ly.img.android.pesdk.backend.operator.rox;

import calls.ScreenState;
import listener.Listener;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;

public final class TouchEndCall implements ScreenState.Action {
  public final int callType;

  public TouchEndCall(int callType) {
    this.callType = callType;
  }

  @Override
  public final void invoke(final Listener l, final Object probablyRxOrSth) {
    switch (callType) {
      case 0:
        $RoxBackgroundRemoveOperation_EventAccessor
            .onSourceUpdated(l, probablyRxOrSth);
        break;
      default:
        BrushToolPanel maybe1 = (BrushToolPanel) probablyRxOrSth;
        maybe1.saveHistoryOnTouchEnd(l.getState(UiStateMenu.class));
        break;
    }
  }
}
