/*
 * Sealed set of banner screen actions: a banner click, a sort click carrying text, and Empty.
 */
package banner2

import app.mvi.Action
import us.calrivo.banner.domain.BannerTab

sealed class BannerEvent : Action {

    data class OnBannerClick(val clickedBanner: BannerTab) : BannerEvent()

    data class OnSortClick(val text: String) : BannerEvent()

    object Empty : BannerEvent()

}
