package menu

import app.capture.state.VideoCaptureEvent
import e1.A_2
import app.menu.ItemSelected
import app.menu.MenuItem2
import navigation.navigate
import app.navigation2.ToPaymentAction
import app.store.StoreLambda
import us.calrivo.app.videoeditor.capture.VideoCaptureFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import androidx.lifecycle.Lifecycle
import z1.o1_2

/**
 * One callback type for several actions. kind picks the branch, and first and second are cast to
 * the types that kind's factory stored.
 */
class ActionCallback private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                val sendAction = first as StoreLambda
                val item = second as MenuItem2
                sendAction.invoke(ItemSelected(item))
            }
            1 -> {
                val cb = first as A_2
                cb.b()
                // This value may be null, in which case only cb.b() runs.
                val controller = second as o1_2?
                controller?.a()
            }
            // Note that first and second are swapped here compared with kind 0: first is the
            // sender and second is the fragment.
            2 -> {
                val action = second as VideoCaptureFragment
                val sendAction = first as StoreLambda
                val holder = action.u()
                if (holder != null) {
                    val state = holder.a?.d
                    if (state != null) {
                        // Cancel is sent only when the holder and its state exist and the state is
                        // at least RESUMED. Otherwise the back press does nothing.
                        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                            sendAction.invoke(VideoCaptureEvent.Cancel)
                        }
                    }
                }
            }
            else -> {
                val action = this.first as CreateChallengeFragment
                val link = this.second as String
                // Navigation to payment happens only when action.I() returns true.
                if (action.I()) {
                    navigate(action, ToPaymentAction(link))
                }
            }
        }
    }

    companion object {

        fun action(sendAction: StoreLambda, item: MenuItem2) = ActionCallback(0, sendAction, item)

        /**
         * The argument order is reversed when stored, and the kind 2 branch relies on that.
         */
        fun handleOnBackPressed(action: VideoCaptureFragment, sendAction: StoreLambda) = ActionCallback(2, sendAction, action)

        fun navigateTo(action: CreateChallengeFragment, link: String) = ActionCallback(3, action, link)

        fun invoke(cb: A_2, requestNow: o1_2?) = ActionCallback(1, cb, requestNow)
    }
}
