/*
 * Dispatches handle on a kind fixed at construction and casts state to the type that kind needs.
 * The surface and stage kinds turn drawing back on and force a render. The overlay kind clears its
 * loaded-bitmap flag before rendering. The brush kind checks the listener's event names and, for
 * each group that matches, queues its own main-thread task or a delayed call. Kinds 0 and 9 throw,
 * and any value not listed reaches the StageView default.
 */
package eventcalls;

import app.gl.BaseSurfaceView;

import ly.img.android.pesdk.backend.layer.OverlayLayer;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.operator.rox.$RoxCropMaskOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.BrushCalls;
import ly.img.android.pesdk.ui.panels.BrushLayerOrderTask;
import ly.img.android.pesdk.ui.panels.BrushHistoryButtonTask;
import ly.img.android.pesdk.ui.panels.BrushColorTask;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;
import events.Listener;
import calls.CallsProvider;

public final class ToolPanelUpdateEventCall implements CallsProvider.Call {
    /**
     * Chooses the switch branch in handle; being final, it stays the same for the life of the
     * call.
     */
    public final int kind;
    public ToolPanelUpdateEventCall(int value) {
        this.kind = value;
    }
    @Override
    public final void handle(Listener listener, Object state, boolean syncOnly) {
        switch (kind) {
            // Kinds 0 (MenuUpdate, LayerSelectionUpdate: absent) and 9 (OverlayViewHolder and its intensity runnable: absent) are dropped: nothing constructs them.
            case 0:
            case 9:
                // Both dropped kinds share this branch and fail loudly instead of falling into the
                // default render.
                throw new IllegalArgumentException("unknown kind " + kind);
            case 1:
                BaseSurfaceView baseSurfaceView = (BaseSurfaceView) state;
                if (!syncOnly) {
                    // Drawing is enabled before the forced render(true) so the frame is drawn;
                    // syncOnly skips both.
                    baseSurfaceView.renderEnabled = true;
                    baseSurfaceView.render(true);
                }
                return;
            case 2:
                ((VideoState) state).applyTrimRange();
                return;
            case 3:
                OverlayLayer layer = (OverlayLayer) state;
                // The flag is reset before render, so the render runs with bitmapLoaded false
                // whatever the last load left in it.
                layer.bitmapLoaded = false;
                layer.render();
                return;
            case 4:
                // The accessor gets the listener, state and flag unchanged, so any syncOnly
                // handling is its own.
                $RoxCropMaskOperation_EventAccessor.invokeOnCropMaskSettingChanged(listener, state, syncOnly);
                return;
            case 5:
                $RoxVideoCompositionOperation_EventAccessor.onAudioStateChange(listener, state, syncOnly);
                return;
            case 6:
                BrushToolPanel brushToolPanel = (BrushToolPanel) state;
                // Each event group below is tested on its own, so one dispatch can queue several
                // tasks; the layer-order task runs when the layer list or the selected layer
                // changed.
                if (listener.contains("LayerListSettings.LAYER_LIST") || listener.contains("LayerListSettings.SELECTED_LAYER")) {
                    ThreadUtils.runOnMainThread(new BrushLayerOrderTask(brushToolPanel));
                }
                if (listener.contains("HistoryState.UNDO") || listener.contains("HistoryState.REDO") || listener.contains
                        ("HistoryState.HISTORY_CREATED")) {
                    // Undo, redo or a newly created history queues a task that also receives the
                    // listener.
                    ThreadUtils.runOnMainThread(new BrushHistoryButtonTask(brushToolPanel, listener));
                }
                if (listener.contains("EditorShowState.LAYER_TOUCH_END")) {
                    // Touch end is not posted at once: scheduleCall queues
                    // BrushCalls.touchEndCallback for the panel with the argument 30.
                    listener.scheduleCall(30, brushToolPanel, BrushCalls.touchEndCallback);
                }
                if (listener.contains("BrushSettings.COLOR")) {
                    // A colour change queues its own refresh task on the main thread.
                    ThreadUtils.runOnMainThread(new BrushColorTask(brushToolPanel));
                }
                return;
            case 7:
                ((MenuToolPanel) state).onMenuChanged();
                return;
            case 8:
                ((VideoCompositionTrimToolPanel) state).onMenuChanged(listener.getStateModel(HistoryState.class));
                return;
            default:
                // Kind 10, any higher value and any negative value land here.
                StageView stageView = (StageView) state;
                if (!syncOnly) {
                    // Mirrors branch 1: enable drawing first, then force a render, and only on a
                    // full dispatch.
                    stageView.renderEnabled = true;
                    stageView.render(true);
                }
        }
    }
}
