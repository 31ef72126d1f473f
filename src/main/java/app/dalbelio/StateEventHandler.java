/*
 * Dispatches an event call to one of several editor objects, choosing the branch by the type
 * number fixed at construction and casting the untyped target to the class that branch expects.
 * Most branches ask the listener with hasEvent for named events and act only on those present.
 * Several hand their work to ThreadUtils.runOnMainThread instead of doing it inline. Types 2 and 3
 * pass all three arguments through to generated event accessors, and only those two use the flag.
 */
package app.dalbelio;

import calls.CallsProvider.Call;
import events.Listener;
import app.gl.BaseSurfaceView;
import ly.img.android.pesdk.backend.layer.FrameLayer;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.operator.rox.$RoxBackgroundRemoveOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxVideoCompositionOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.MenuBackgroundRemovalAvailableTask;
import ly.img.android.pesdk.ui.panels.MenuBackgroundRemovalUnavailableTask;
import ly.img.android.pesdk.ui.panels.MenuOptionsTask;
import ly.img.android.pesdk.ui.panels.MenuToolChangedTask;
import ly.img.android.pesdk.ui.panels.ObviLixOptionCalls;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.stage.StageView;

public final class StateEventHandler implements Call {
    /**
     * Selects the switch branch; every value outside 0 to 8 takes the default branch.
     */
    public final int type;

    public StateEventHandler(int type) {
        this.type = type;
    }

    @Override
    public final void handle(Listener listener, Object target, boolean flag) {
        switch (this.type) {
            case 0:
                // The two checks below are independent, so one call can both mark the load pending
                // and post the notify task.
                VideoCompositionSettings videoCompositionSettings = (VideoCompositionSettings)target;
                if (listener.hasEvent("LoadSettings.SOURCE")) {
                    videoCompositionSettings.setSourceLoadPending(true);
                }
                if (listener.hasEvent("LoadState.SOURCE_INFO")) {
                    ThreadUtils.runOnMainThread(new VideoLoadDalbeLio.VideoSettingsNotifyTask(videoCompositionSettings));
                }
                return;
            case 1: {
                FrameLayer frameLayer = (FrameLayer)target;
                // A crop-rect change meets both conditions, so it renders and then reloads the
                // frame; neither path runs until isSetupDone reports true.
                if ((listener.hasEvent("TransformSettings.ASPECT") || listener.hasEvent("TransformSettings.CROP_RECT") || listener.hasEvent("TransformSettings.CROP_RECT_TRANSLATE") || listener.hasEvent("FrameSettings.FRAME_OPACITY")) && frameLayer.isSetupDone()) {
                    frameLayer.render();
                }
                if ((listener.hasEvent("FrameSettings.FRAME_SCALE") || listener.hasEvent("FrameSettings.FRAME_CONFIG") || listener.hasEvent("TransformSettings.CROP_RECT") || listener.hasEvent("EditorSaveState.EXPORT_DONE")) && frameLayer.isSetupDone()) {
                    frameLayer.loadFrame();
                }
                return;
            }
            case 2:
                $RoxBackgroundRemoveOperation_EventAccessor.invokeScheduleSourceUpdate(listener, target, flag);
                return;
            case 3:
                $RoxVideoCompositionOperation_EventAccessor.onAudioStateChangeOnReset(listener, target, flag);
                return;
            case 4:
                ((BrushToolPanel)target).onHistoryButtonStateChanged(listener.getState(HistoryState.class));
                return;
            case 5: {
                // Each event posts its own task, so one call can queue up to four main-thread
                // tasks, in the order of the checks below.
                MenuToolPanel menuToolPanel = (MenuToolPanel)target;
                if (listener.hasEvent("BackgroundRemovalState.IS_SUPPORTED")) {
                    ThreadUtils.runOnMainThread(new MenuBackgroundRemovalAvailableTask(menuToolPanel));
                }
                if (listener.hasEvent("BackgroundRemovalState.IS_UNSUPPORTED")) {
                    ThreadUtils.runOnMainThread(new MenuBackgroundRemovalUnavailableTask(menuToolPanel));
                }
                if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new MenuOptionsTask(listener, menuToolPanel));
                }
                // Undo, redo, history creation, mute, video start or stop and background removal
                // all post the same refresh task, and only one task is posted even when several of
                // these events are present.
                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED") || listener.hasEvent("TrimSettings.MUTE_STATE") || listener.hasEvent("VideoState.VIDEO_START") || listener.hasEvent("VideoState.VIDEO_STOP") || listener.hasEvent("BackgroundRemovalSettings.REMOVE_BACKGROUND")) {
                    ThreadUtils.runOnMainThread(new MenuToolChangedTask(menuToolPanel));
                }
                return;
            }
            case 6:
                // Hands the panel and its touch-end callback to the listener's scheduler, with 30
                // as the first argument, instead of calling the callback directly.
                listener.schedule(30, ((ObviLixOptionToolPanel)target), ObviLixOptionCalls.touchEndCallback);
                return;
            case 7:
                ((VideoCompositionTrimToolPanel)target).onMenuChanged(listener.getState(HistoryState.class));
                return;
            // Type 8 (ui.viewholder.ColorViewHolder: absent; nothing constructs this type) is dropped.
            case 8:
                // Reaching this branch always fails at once with the offending type in the
                // message, for example "unknown type 8".
                throw new IllegalArgumentException("unknown type " + this.type);
            default: {
                // Every other type, negatives included, ends here, so the target must be a
                // StageView or the cast throws ClassCastException.
                BaseSurfaceView baseSurfaceView = (StageView)target;
                // Below a layer zoom of 1.01 the stage refits the canvas (animated); at 1.01 or above nothing happens.
                if(baseSurfaceView.getShowState().getLayerScale() < 1.01f) {
                    baseSurfaceView.getShowState().updateCanvasTransformation(true);
                }
            }
        }
    }
}
