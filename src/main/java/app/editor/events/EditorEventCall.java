/*
 * Holds a third set of editor event reactions, chosen by callType, and casts the listener object
 * to the type each case needs. Some cases act at once: setting the image size from LoadState,
 * loading a frame, requesting a render or showing an error alert. Others defer the work, either by
 * posting a task to the main thread or by passing a callback through listener.dispatch. Cases 3
 * and 4 forward to the operation event accessors with the flag, and case 0 is EditorDalbeLio's
 * call for UiStateMenu.ENTER_TOOL.
 */
package app.editor.events;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.FrameLayer;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.rox.$RoxAdjustOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayMenuChangedTask;
import ly.img.android.pesdk.ui.panels.VideoCompositionCalls;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;

public final class EditorEventCall implements CallsProvider.Call {
    public final int callType;

    public EditorEventCall(int callType) {
        this.callType = callType;
    }

    @Override
    public final void handle(Listener listener, Object listenerObject, boolean flag) {
        // Any callType outside 0 to 8 falls to the default branch and is treated as an
        // EditorActivity.
        switch (this.callType) {
            case 0:
                // Visibility is decided by the shared call, not here, so entering a tool uses the
                // same rule as the init pass and as leaving a tool.
                listener.dispatch(30, (SourceVisibilityView) listenerObject, EditorDalbeLio.sharedCall);
                break;
            // TransformSettings takes its image size from the LoadState the listener holds at this
            // moment.
            case 1:
                ((TransformSettings) listenerObject).setImageSize(listener.getState(LoadState.class));
                break;
            case 2:
                FrameLayer layer = (FrameLayer) listenerObject;
                // A layer whose setup is not done skips the frame load for this event, and nothing
                // retries it here.
                if (layer.isSetupDone()) {
                    layer.loadFrame();
                }
                break;
            case 3:
                $RoxAdjustOperation_EventAccessor.invokeHandlePreviewDirty(listener, listenerObject, flag);
                break;
            case 4:
                $RoxVideoCompositionOperation_EventAccessor.scheduleVideoExportDone(listener, listenerObject, flag);
                break;
            case 5:
                AudioOverlayOptionsToolPanel panel = (AudioOverlayOptionsToolPanel) listenerObject;
                // Any of these history, mute or playback events posts exactly one menu update
                // task, even when several arrive in the same batch.
                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED") || listener.hasEvent("TrimSettings.MUTE_STATE") || listener.hasEvent("VideoState.VIDEO_START") || listener.hasEvent("VideoState.VIDEO_STOP")) {
                    ThreadUtils.runOnMainThread(new AudioOverlayMenuChangedTask(panel, listener));
                }
                break;
            case 6:
                ObviLixOptionToolPanel obviLixOptionToolPanel = (ObviLixOptionToolPanel) listenerObject;
                obviLixOptionToolPanel.onLayerOrderChange();

                break;
            case 7:
                VideoCompositionToolPanel videoCompositionToolPanel = (VideoCompositionToolPanel) listenerObject;
                // The history callback is dispatched with code 100 only when the flag is false.
                // When the flag is true this case does nothing.
                if (!flag) {
                    listener.dispatch(100, videoCompositionToolPanel, VideoCompositionCalls.historyCallback);
                }
                break;
            case 8:
                ((StageView) listenerObject).requestRender(false);
                break;
            // Type 9 (an AbstractTextureView posting tasks.ViewPostRunnable, absent; nothing constructs this type) is dropped.
            default:
                ((EditorActivity) listenerObject).showErrorAlert();
        }
    }
}
