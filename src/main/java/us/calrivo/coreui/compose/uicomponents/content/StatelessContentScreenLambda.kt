/*
 * Shared as one companion instance: a function of Composer and Int whose invoke does nothing at
 * all.
 */
package us.calrivo.coreui.compose.uicomponents.content

import androidx.compose.runtime.Composer

internal class StatelessContentScreenLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
    }

    companion object {

        val instance = StatelessContentScreenLambda()
    }
}
