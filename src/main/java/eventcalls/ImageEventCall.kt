package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.operator.rox.`$RoxWatermarkOperation_EventAccessor`

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kind 5: the watermark image changed.
 */
class ImageEventCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            5 -> `$RoxWatermarkOperation_EventAccessor`.invalidateImageSource2(listener, target, flag)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
