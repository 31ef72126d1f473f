package app.cards

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.payment2.PaymentMethod
import app.ui.topelements.FeedTypeSwitcher
import us.calrivo.user.video.domain.model.VideoFeedFilterType

/**
 * Selects one of two composables by kind; flags is stored but never read. Each branch casts the
 * untyped fields, so a kind that mismatches the payload throws ClassCastException.
 */
internal class PaymentRouteAdapter(
    private val flags: Int,
    private val kind: Int,
    private val data: Any?,
    private val extra: Any?,
    private val onAction: Any?
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
           // Kind 0 passes onAction as the second argument and extra as the third, the reverse of
           // field order.
           0 -> PaymentCard(data as PaymentMethod, onAction as () -> Unit, extra as () -> Unit)
            else -> FeedTypeSwitcher(data as Modifier, onAction as (VideoFeedFilterType) -> Unit, extra as VideoFeedFilterType)
        }
    }
}
