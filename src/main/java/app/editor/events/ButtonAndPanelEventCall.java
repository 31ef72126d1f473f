/*
 * Holds a second set of editor event reactions, chosen by callType, and casts the listener object
 * to the type each case handles. Case 0 is the call CancelButtonDalbeLio registers for
 * UiStateMenu.LEAVE_AND_REVERT_TOOL. It passes the button back through listener.dispatch with the
 * shared CancelButtonVisibilityCall, which then decides whether the button is shown. Cases 5, 8
 * and 9 fetch the state object they need from the listener at call time before updating their
 * panel or view holder.
 */
package app.editor.events;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.OverlayLayer;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.$RoxBackgroundRemoveOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ui.stage.StageView;

public final class ButtonAndPanelEventCall implements CallsProvider.Call {
    /**
     * Chooses the case in handle(). Values above 9 fall to the default branch, which needs a
     * StageView.
     */
    public final int callType;

    public ButtonAndPanelEventCall(int callType) {
        this.callType = callType;
    }

    @Override
    public final void handle(Listener listener, Object listenerObject, boolean flag) {
        switch (this.callType) {
            case 0:
                // The visibility rule is not run inline. The button goes through listener.dispatch
                // with code 30, the same route as CancelButtonUpdateRunnable and
                // VideoTrimEventCall case 0.
                listener.dispatch(30, (CancelButton) listenerObject, CancelButtonDalbeLio.cancelButtonCall);
                break;
            case 1:
                VideoState videoState = (VideoState) listenerObject;
                // Resets the stored duration to -1 before the current part is cleared.
                videoState.setDurationNano(-1L);
                videoState.setCurrentPart(null);
                break;
            case 2:
                OverlayLayer layer = (OverlayLayer) listenerObject;
                // bitmapLoaded is cleared before render(), so that render pass runs with the flag
                // already false.
                layer.bitmapLoaded = false;
                layer.render();
                break;
            case 3:
                // The listener, object and flag are forwarded unchanged. The accessor decides what
                // the background-state change does.
                $RoxBackgroundRemoveOperation_EventAccessor.invokeOnBackgroundStateChanged(listener, listenerObject, flag);
                break;
            case 4:
                $RoxVideoCompositionOperation_EventAccessor.onSourceChanged(listener, listenerObject, flag);
                break;
            // The brush panel receives the HistoryState the listener holds when this call runs.
            case 5:
                ((BrushToolPanel) listenerObject).onHistoryButtonStateChanged(listener.getState(HistoryState.class));
                break;
            case 6:
                MenuToolPanel menuToolPanel = (MenuToolPanel) listenerObject;
                menuToolPanel.onBackgroundRemovalAvailable();
                break;

            case 7:
                ((ObviLixOptionToolPanel) listenerObject).updateConfig();
                break;
            case 8:
                ((VideoCompositionTrimToolPanel) listenerObject).onMenuChanged(listener.getState(HistoryState.class));
                break;
            case 9:
                ImageFilterViewHolder imageFilterViewHolder = (ImageFilterViewHolder) listenerObject;
                // The filter view holder gets the current FilterSettings from the listener, not a
                // cached copy held by this call.
                imageFilterViewHolder.onValueChanged(listener.getState(FilterSettings.class));
                break;
            default:
                StageView stageView = (StageView) listenerObject;
                // Every callType outside 0 to 9 lands here, and the object must then be a
                // StageView.
                stageView.invalidate();
        }

    }
}
