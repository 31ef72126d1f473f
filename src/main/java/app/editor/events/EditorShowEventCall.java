/*
 * Holds a fourth set of editor event reactions, chosen by callType. Several cases test the pending
 * events with listener.hasEvent and run a separate reaction for each group, so one call can
 * trigger more than one of them. Each reaction either acts on the object directly, hands it back
 * through listener.dispatch, or posts a task with ThreadUtils.runOnMainThread. Case 1 does
 * nothing. Cases 4 and 5 forward to the operation event accessors, and callType 2 and values above
 * 9 reach the default branch, which needs an AudioPlayWindowSliderView.
 */
package app.editor.events;

import calls.CallsProvider;
import events.Listener;
import ly.img.android.pesdk.backend.layer.BrushLayer;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.operator.rox.$RoxFilterOperation_EventAccessor;
import ly.img.android.pesdk.backend.operator.rox.$RoxWatermarkOperation_EventAccessor;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.ui.panels.StickerOptionCalls;
import ly.img.android.pesdk.ui.panels.TextHistoryChangedTask;
import ly.img.android.pesdk.ui.panels.TextLayerOrderTask;
import ly.img.android.pesdk.ui.panels.TextOptionCalls;
import ly.img.android.pesdk.ui.panels.TextOptionsTask;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class EditorShowEventCall implements CallsProvider.Call {
    public final int callType;

    public EditorShowEventCall(int callType) {
        this.callType = callType;
    }

    @Override
    public final void handle(Listener listener, Object listenerObject, boolean flag) {
        switch (this.callType) {
            case 0:
                CancelButton optionButton = (CancelButton) listenerObject;
                // Any of the three tool events posts one CancelButtonUpdateRunnable, which later
                // dispatches the shared visibility rule for this button.
                if (listener.hasEvent("UiStateMenu.ENTER_TOOL") || listener.hasEvent("UiStateMenu.LEAVE_TOOL") || listener.hasEvent("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
                    ThreadUtils.runOnMainThread(new CancelButtonUpdateRunnable(listener, optionButton));
                }

                break;
            case 1:
                // The filter operation has nothing to update for this event.
                break;
            // Type 2 (us.calrivo.videoeditor.ImglyVideoEditorActivity, absent; nothing constructs this type) is dropped.
            case 3:
                // The brush layer is updated from the EditorShowState the listener holds when this
                // call runs.
                BrushLayer layer = (BrushLayer) listenerObject;
                layer.onWorldTransformationChanged(listener.<EditorShowState>getState(EditorShowState.class));
                break;
            case 4:
                $RoxFilterOperation_EventAccessor.invokeOnIntensityChanged(listener, listenerObject, flag);
                break;
            case 5:
                $RoxWatermarkOperation_EventAccessor.invalidateImageSize2(listener, listenerObject, flag);
                break;
            case 6:
                FrameOptionToolPanel frameOptionToolPanel = (FrameOptionToolPanel) listenerObject;
                frameOptionToolPanel.refresh();
                break;
            case 7:
                StickerOptionToolPanel stickerOptionToolPanel = (StickerOptionToolPanel) listenerObject;
                // The panel is handed back through listener.dispatch with backgroundRemovalCall
                // instead of being changed here.
                listener.dispatch(30, stickerOptionToolPanel, StickerOptionCalls.backgroundRemovalCall);
                break;
            case 8:
                TextOptionToolPanel textOptionToolPanel = (TextOptionToolPanel) listenerObject;
                // Each check below is independent. A batch holding a touch end, a config change
                // and an undo runs all three reactions, in the order written.
                if (listener.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
                    listener.dispatch(30, textOptionToolPanel, TextOptionCalls.textOptionCall);
                }

                if (listener.hasEvent("TextLayerSettings.CONFIG")) {
                    // Only the config change updates the UI inside handle(). The history,
                    // layer-list and tool-stack reactions below are posted and run later.
                    textOptionToolPanel.updateUi();
                }

                if (listener.hasEvent("HistoryState.UNDO") || listener.hasEvent("HistoryState.REDO") || listener.hasEvent("HistoryState.HISTORY_CREATED")) {
                    ThreadUtils.runOnMainThread(new TextHistoryChangedTask(listener, textOptionToolPanel));
                }

                if (listener.hasEvent("LayerListSettings.LAYER_LIST") || listener.hasEvent("LayerListSettings.SELECTED_LAYER")) {
                    // Layer-list and selection changes post a task that gets only the panel, not
                    // the listener.
                    ThreadUtils.runOnMainThread(new TextLayerOrderTask(textOptionToolPanel));
                }

                if (listener.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")) {
                    ThreadUtils.runOnMainThread(new TextOptionsTask(listener, textOptionToolPanel));
                }

                break;
            case 9:

                VideoTrimToolPanel videoTrimToolPanel = (VideoTrimToolPanel) listenerObject;
                videoTrimToolPanel.updateTimeViews();
                break;
            default:
                AudioPlayWindowSliderView audioPlayWindowSliderView = (AudioPlayWindowSliderView) listenerObject;
                // Presentation-time and start-time changes only request a redraw with
                // postInvalidate(). They do not reload audio.
                if (listener.hasEvent("VideoState.PRESENTATION_TIME") || listener.hasEvent("AudioOverlaySettings.START_TIME")) {
                    audioPlayWindowSliderView.postInvalidate();
                }

                if (listener.hasEvent("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED")) {
                    // Selecting an overlay reloads its audio source in addition to any redraw above.
                    audioPlayWindowSliderView.updateAudioSource();
                }
        }
    }
}
