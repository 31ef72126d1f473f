/*
 * A zero-argument callback over one fragment: case 0 returns the VideosFeedFragment's feedPlayer,
 * and any other case navigates the ForceUpdateFragment to a fixed destination id and returns Unit.
 */
package app.dispatch

import androidx.fragment.app.Fragment
import app.extensions.navigateToId
import us.calrivo.app.forceupdate.android.ForceUpdateFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment

/**
 * Capture-bound fragment callbacks.
 */
class FragmentCallback(val caseId: Int, val fragment: Fragment) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
        0 -> {
            val f = fragment as VideosFeedFragment
            f.feedPlayer
        }
        else -> {
            val f = fragment as ForceUpdateFragment
            navigateToId(2131362100, f)
            Unit
        }
    }
}
