/*
 * Stands in for three composable bodies, picking by kind which one to draw from the single untyped
 * payload.
 */
package app.cards

import androidx.compose.runtime.Composer
import app.banner.ui.DontMissChallengeContent
import us.calrivo.banner.domain.BannerTab

internal class ActionAdapter(
    private val flags: Int,
    private val kind: Int,
    private val payload: Any?
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Kinds 0 and 1 cast the payload to () -> Unit and any other kind casts it to BannerTab,
        // so a payload of another type throws ClassCastException here.
        when (kind) {
           0 -> CardBackground(payload as () -> Unit)
           1 -> AddCard(payload as () -> Unit)
            else -> DontMissChallengeContent(payload as BannerTab)
        }
    }
}
