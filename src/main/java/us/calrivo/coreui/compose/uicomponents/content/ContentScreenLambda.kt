/*
 * A function object taking a Composer and an Int whose invoke does nothing, shared through one
 * companion instance.
 */
package us.calrivo.coreui.compose.uicomponents.content

import androidx.compose.runtime.Composer

internal class ContentScreenLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
    }

    companion object {

        val instance = ContentScreenLambda()
    }
}
