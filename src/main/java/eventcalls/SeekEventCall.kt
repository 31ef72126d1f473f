package eventcalls

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.backend.operator.rox.`$RoxVideoCompositionOperation_EventAccessor`

/**
 * One event call of the editor's call tables: the [kind] given by the table that builds it picks
 * what runs. Kind 6: a seek started, the video composition pauses its sound.
 */
class SeekEventCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            6 -> `$RoxVideoCompositionOperation_EventAccessor`.onAudioStateChangeOnSeek(listener, target, flag)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
