/*
 * Implements one Call that branches on a kind number fixed at construction, so a single class
 * serves many event bindings. handle casts the state object to the type its kind expects and runs
 * one action on it: a menu update, a surface or layer change, a cancel-button refresh, a trim, an
 * operation accessor, a tool-panel callback or a stage render. The casts are unchecked, so pairing
 * a kind with state of another type throws ClassCastException. A few branches act only when
 * syncOnly is false.
 */
package eventcalls;

import app.gl.BaseSurfaceView;

import app.editor.events.CancelButtonUpdateRunnable;

import ly.img.android.pesdk.backend.layer.OverlayLayer;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.$RoxClarityOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;
import events.Listener;
import calls.CallsProvider;

public final class ToolPanelEventCall implements CallsProvider.Call {
    /**
     * Chooses the branch in handle: 11 throws, and 12 and above or any negative value falls to the
     * StageView default.
     */
    public final int kind;

    public ToolPanelEventCall(int value) {
        this.kind = value;
    }

    @Override
    public final void handle(Listener listener, Object state, boolean
            syncOnly) {
        switch (kind) {
            case 0:
                UiStateMenu uiStateMenu = (UiStateMenu) state;
                // On a sync-only pass nothing happens; the menu method runs only on a full
                // dispatch.
                if (!syncOnly) {
                    uiStateMenu.A();
                }
                return;
            case 1:
                BaseSurfaceView baseSurfaceView = (BaseSurfaceView) state;
                if (!syncOnly) {
                    // Clearing the flag turns drawing off for this surface, but only on a full
                    // dispatch.
                    baseSurfaceView.renderEnabled = false;
                }
                return;
            case 2:
                CancelButton cancelButton = (CancelButton) state;
                // The button is refreshed only when the event set includes entering, leaving or
                // reverting a tool; other events are ignored.
                if (listener.contains("UiStateMenu.ENTER_TOOL") || listener.contains("UiStateMenu.LEAVE_TOOL") || listener
                        .contains("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    // The refresh is posted through ThreadUtils to the main thread instead of
                    // running inline, and the runnable gets both the listener and the button.
                    ThreadUtils.runOnMainThread(new CancelButtonUpdateRunnable(listener, cancelButton));
                }
                return;
            case 3:
                ((VideoState) state).applyTrimRange();
                return;
            case 4:
                ((OverlayLayer) state).render();
                return;
            case 5:
                // The accessor receives the listener, state and flag unchanged, so any syncOnly
                // handling is its own.
                $RoxClarityOperation_EventAccessor.invokeOnClarityChanged(listener, state, syncOnly);
                return;
            case 6:
                $RoxVideoCompositionOperation_EventAccessor.onAudioStateChange(listener, state, syncOnly);
                return;
            case 7:
                ((BrushToolPanel) state).onLayerOrderChange();
                return;
            case 8:
                ((MenuToolPanel) state).onMenuChanged();
                return;
            case 9:
                ((ObviLixOptionToolPanel) state).onHistoryChanged(listener.getStateModel(HistoryState.class));
                return;
            case 10:
                ((VideoCompositionTrimToolPanel) state).updateTimeViews();
                return;
            // Kind 11 (ui.viewholder.OverlayViewHolder: absent; nothing constructs this kind) is dropped.
            case 11:
                throw new IllegalArgumentException("unknown kind " + kind);
            // Kind 12, any higher value and any negative value render the stage without forcing
            // it.
            default:
                ((StageView) state).render(false);
        }
    }
}
