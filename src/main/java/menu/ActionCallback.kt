package menu

import app.menu.ItemSelected
import app.menu.MenuItem as MenuItem2
import app.store.StoreLambda
import androidx.fragment.app.Fragment
import app.capture.state.VideoCaptureEvent

/**
 * A click callback (only kind 0 remains: a menu row sends ItemSelected). kind picks the branch, and first and second are cast to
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
            // The capture screen's back press (missing camera permissions): Cancel leaves the
            // screen while the fragment is still added.
            2 -> {
                val fragment = first as Fragment
                if (fragment.isAdded) (second as StoreLambda).invoke(VideoCaptureEvent.Cancel)
            }
            // Kinds 1 and 3 (a callback pair, the challenge screen's payment link) were dropped:
            // nothing built them and they called absent members.
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }

    constructor(fragment: Fragment, sendAction: StoreLambda) : this(2, fragment, sendAction)

    companion object {

        fun action(sendAction: StoreLambda, item: MenuItem2) = ActionCallback(0, sendAction, item)

    }
}
