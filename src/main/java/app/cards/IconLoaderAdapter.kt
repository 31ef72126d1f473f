/*
 * Wraps an icon scope as a Composer-taking function whose only work is calling that scope's
 * LoadIcon.
 */
package app.cards

import androidx.compose.runtime.Composer
import s0.j_2

internal class IconLoaderAdapter(private val iconScope: j_2, private val flags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        iconScope.LoadIcon()
    }
}
