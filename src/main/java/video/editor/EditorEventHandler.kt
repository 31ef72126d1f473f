package video.editor

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.decoder.sound.`$AudioCompositionPCMData_EventAccessor`
import ly.img.android.pesdk.backend.layer.p_2
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.`$RoxFocusOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.widgets.EditorRootView
import us.calrivo.videoeditor.ImglyVideoEditorActivity

/**
 * Routes editor events by a fixed type index; each branch casts the argument to the class it
 * expects, so the index and argument must match.
 */
internal class EditorEventHandler(private val type: Int) : CallsProvider.Call {

    override fun handle(context: Listener, argument: Any, lastCall: Boolean) {
        when (type) {
            0 ->
                with(argument as ImglyVideoEditorActivity) {
                    if (context.hasEvent("UiStateMenu.ENTER_TOOL")) {
                        // Screen updates are delayed by 100 ms instead of being applied inside the
                        // event callback.
                        context.schedule(100, this, ScreenState.ENTER_TOOL)
                    }
                    // A change to the video list and a change to the start time both trigger the
                    // same VIDEO_CHANGED update.
                    if (context.hasEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED")
                        || context.hasEvent("VideoCompositionSettings.VIDEO_START_TIME")
                    ) {
                        context.schedule(100, this, ScreenState.VIDEO_CHANGED)
                    }
                    // Leaving is checked after scheduling, so the updates above are already queued
                    // before acceptAndLeave runs.
                    if (context.hasEvent("UiStateMenu.ACCEPT_AND_LEAVE")) {
                        acceptAndLeave()
                    }
                }

            1 -> `$AudioCompositionPCMData_EventAccessor`.a(context, argument, lastCall)
            2 ->
                with(argument as p_2) {
                    val transform = context.getState(TransformSettings::class.java)
                    // a.V() runs only when the two values differ, so repeated events with
                    // unchanged transform do nothing.
                    if (transform.g0() != a.A0()) {
                        a.V()
                    }
                }

            3 -> `$RoxFocusOperation_EventAccessor`.b(context, argument, lastCall)
            4 -> (argument as AdjustmentToolPanel).updateSeekBar()
            5 -> (argument as FrameOptionToolPanel).onLayerOrderChange()
            6 -> (argument as StickerOptionToolPanel).onBackgroundRemovalStatusChanged()
            7 -> (argument as TextOptionToolPanel).onDoubleTapped()
            8 -> (argument as VideoTrimToolPanel).updatePlayState()
            else -> (argument as EditorRootView).setEnabled(
                !context.getState(
                    ProgressState::class.java
                ).s.get()
            )
        }
    }
}
