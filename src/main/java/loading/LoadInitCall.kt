package loading

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.backend.layer.BrushLayer
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.operator.rox.`$RoxFilterOperation_EventAccessor`
import ly.img.android.pesdk.backend.operator.rox.`$RoxWatermarkOperation_EventAccessor`

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kinds: 2 the brush layer's init (source info, transformation), 3 and 4 the init calls
 * of the filter and the watermark operation, 5 the frame
 * option panel (history created).
 */
class LoadInitCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            2 -> (target as BrushLayer).let {
                if (listener.hasEvent("LoadState.SOURCE_INFO")) it.sourceChanged = true
                it.postInvalidateUi()
            }
            3 -> `$RoxFilterOperation_EventAccessor`.invokeOnFilterDirty(listener, target, flag)
            4 -> `$RoxWatermarkOperation_EventAccessor`.onEmptyWatermarkEvent(listener, target, flag)
            5 -> (target as FrameOptionToolPanel).onHistoryChanged(listener.getState(HistoryState::class.java))
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
