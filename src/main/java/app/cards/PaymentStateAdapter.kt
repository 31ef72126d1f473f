/*
 * Draws one of three composables picked by kind, each fed from one untyped state value and one
 * second value.
 */
package app.cards

import androidx.compose.runtime.Composer
import app.banner.ui.UpdateAppElement
import app.avatar.GenderDialogContent
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.session.AppStoreEntity
import us.calrivo.banner.domain.BannerTab
import us.calrivo.entity.Gender

internal class PaymentStateAdapter(
    private val flags: Int,
    private val kind: Int,
    private val state: Any?,
    private val callback: Any?
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Kind 0 needs a PaymentMethodState and a PaymentResult callback, and kind 1 a Gender and
        // a Gender callback. Any other kind casts callback to AppStoreEntity, so that field need
        // not be a function.
        when (kind) {
            0 -> StateChangeListener(state as PaymentMethodState, callback as (PaymentResult) -> Unit)
            1 -> GenderDialogContent(state as Gender, callback as (Gender) -> Unit)
            else -> UpdateAppElement(state as BannerTab, callback as AppStoreEntity)
        }
    }
}
