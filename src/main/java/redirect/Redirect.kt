package redirect

import kotlinx.datetime.Instant
import us.calrivo.redirect.domain.model.RedirectEventSource
import us.calrivo.redirect.domain.model.RedirectItemType

/**
 * Данные о переходе по ссылке.
 **/
data class Redirect(
    val id: String,
    val userId: String?,
    val link: String,
    val itemType: RedirectItemType,
    val viewSource: RedirectEventSource,
    val viewStartedAt: Instant,
    val clickedAt: Instant,
)
