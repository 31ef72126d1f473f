/*
 * Banner actions for the reducer; InitBanners carries the tab list.
 */
package app.banner.state

import app.mvi.ViewState
import us.calrivo.banner.domain.BannerTab

sealed interface BannerAction : ViewState {
    data class InitBanners(val list: List<BannerTab>) : BannerAction
}
