/*
 * Returns the fragment's argument bundle on each call, throwing IllegalStateException when the
 * arguments are null.
 */
package us.calrivo.app.rate

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ArgumentsProvider(
    private val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: error("Fragment $fragment has null arguments")
    }
}
