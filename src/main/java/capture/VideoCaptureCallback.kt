/*
 * Turns one-argument callbacks into store actions, with kind choosing how the argument and the
 * captured value are read; it always returns Unit.
 */
package capture

import android.net.Uri
import androidx.lifecycle.Lifecycle
import app.capture.state.VideoCaptureEvent
import app.radio.RadioItem
import app.store.StoreLambda
import report.ComplaintSelected
import report.ReportState
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment

internal class VideoCaptureCallback(
    val kind: Int,
    val sendAction: StoreLambda,
    val captured: Any?,
) : Function1<Any?, Any> {
    override fun invoke( p1: Any?): Any {
        when(kind) {
            // Kind 0: p1 is a recorded video Uri and captured is the fragment; the event is sent
            // only while the fragment's view lifecycle is at least RESUMED, so with no view owner
            // nothing is sent.
            0-> {
                val uri = p1 as Uri
                val fragment = captured as VideoCaptureFragment
                if (fragment.viewLifecycleOwnerLiveData.value?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
                    sendAction(
                        VideoCaptureEvent.VideoRecorded(
                            uri.toString()
                        )
                    )
                }
            }
            else -> {
                // Other kinds: sends the complaint whose id matches the item; a null list or no
                // match sends nothing.
                val item = p1 as RadioItem
                val state = captured as ReportState
                (state.filteredComplaints ?: emptyList())
                    .firstOrNull { it.id == item.id }
                    ?.let { sendAction(ComplaintSelected(it)) }
            }
        }
        return Unit
    }
}
