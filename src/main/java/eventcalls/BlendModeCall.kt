package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.operator.rox.`$RoxClarityOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxVideoCompositionOperation_EventAccessor`
import app.editor.events.CancelButtonDalbeLio
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton
import ly.img.android.pesdk.utils.ThreadUtils
import ui.stage.StageView

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 1 cancel button (tool left), 2 video state (source info), 3 overlay layer
 * (blend mode), 4 clarity, 5 video composition (next export frame), 6-7 panels, 11 the stage's
 * init call.
 */
class BlendModeCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            // The cancel button's visibility rule runs 30 ms later, as for the other tool events.
            1 -> listener.dispatch(30, target as CancelButton, CancelButtonDalbeLio.cancelButtonCall)
            // New source info: the trim range is applied again.
            2 -> (target as VideoState).applyTrimRange()
            // A new blend mode only needs the overlay drawn again.
            3 -> (target as OverlayLayer).render()
            4 -> `$RoxClarityOperation_EventAccessor`.invokeOnClarityChanged(listener, target, flag)
            5 -> `$RoxVideoCompositionOperation_EventAccessor`.onVideoRequestNextFrame(listener, target, flag)
            6 -> (target as BrushToolPanel).onLayerOrderChange()
            7 -> (target as MenuToolPanel).onBackgroundRemovalUnavailable()
            11 -> {
                // The stage's main-thread events, each posted to the main thread.
                val stage = target as StageView
                if (listener.hasEvent("EditorShowState.STAGE_OVERLAP")) {
                    // A panel covers another part of the stage now: the image is fitted again
                    // unless it is zoomed in.
                    ThreadUtils.runOnMainThread(Runnable {
                        if (stage.showState.layerScale < 1.01f) stage.showState.updateCanvasTransformation(true)
                    })
                }
                if (listener.hasEvent("EditorShowState.TRANSFORMATION")) {
                    // The touch handling's copy of the canvas transformation is only written on
                    // the main thread; the pooled matrix goes back after copying.
                    ThreadUtils.runOnMainThread(Runnable {
                        val matrix = stage.showState.getCanvasTransformation()
                        stage.uiSafeTransformation.set(matrix)
                        matrix.recycle()
                        stage.forceInvalidate()
                    })
                }
                if (listener.hasEvent("EditorShowState.UI_OVERLAY_INVALID") ||
                    listener.hasEvent("EditorShowState.PREVIEW_IS_READY")
                ) {
                    ThreadUtils.runOnMainThread(Runnable { stage.forceInvalidate() })
                }
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
