/*
 * Gives out the fragment's current Lifecycle on each call, for lifecycle-bound scope delegates.
 */
package us.calrivo.app.rate

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

internal class LifecycleProvider(
    private val fragment: Fragment,
) : () -> Lifecycle {
    override fun invoke(): Lifecycle {
        return fragment.lifecycle
    }
}
