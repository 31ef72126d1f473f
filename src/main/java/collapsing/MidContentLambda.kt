/*
 * Runs EditProfileScreenHolder.content as a (Composer, Int) function, skipping to the group end
 * when the flags allow it and the composer is skipping.
 */
package collapsing

import androidx.compose.runtime.Composer
import editprofile.ui.EditProfileScreenHolder
import kotlin.Unit

class MidContentLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            EditProfileScreenHolder.content.invoke(composer, 0)
        }
    }
}
