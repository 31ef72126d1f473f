/*
 * Routes an editor event to one fixed action, chosen by the type given at construction. Type 2
 * keeps a sticker layer's mirroring in line with the transform state, and type 3 forwards to the
 * focus-operation accessor. Types 4 to 8 each call one refresh method on a specific tool panel.
 * Each branch casts the argument to the class it expects, so a mismatched argument fails with
 * ClassCastException, and any other type throws IllegalArgumentException.
 */
package video.editor

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.layer.ImageStickerLayer
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.`$RoxFocusOperation_EventAccessor`
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel

internal class EditorEventHandler(private val type: Int) : CallsProvider.Call {

    override fun handle(context: Listener, argument: Any, lastCall: Boolean) {
        when (type) {
            // Types 0 (ImglyVideoEditorActivity), 1 ($AudioCompositionPCMData_EventAccessor) and 9 (EditorRootView) are dropped: absent classes, and nothing constructs these types.
            2 ->
                with(argument as ImageStickerLayer) {
                    val transform = context.getState(TransformSettings::class.java)
                    // settings.flipVertical() runs only when the two values differ, so repeated events with
                    // unchanged transform do nothing.
                    if (transform.isHorizontalFlipped != settings.horizontalMirrored) {
                        settings.flipVertical()
                    }
                }

            // Only this branch passes lastCall on; every other branch ignores it.
            3 -> `$RoxFocusOperation_EventAccessor`.invokeOnFocusModeChanged(context, argument, lastCall)
            4 -> (argument as AdjustmentToolPanel).updateSeekBar()
            5 -> (argument as FrameOptionToolPanel).onLayerOrderChange()
            6 -> (argument as StickerOptionToolPanel).onBackgroundRemovalStatusChanged()
            7 -> (argument as TextOptionToolPanel).onDoubleTapped()
            8 -> (argument as VideoTrimToolPanel).updatePlayState()
            else -> throw IllegalArgumentException("unknown type $type")
        }
    }
}
