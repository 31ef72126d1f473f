/*
 * Immutable banner UI state pairing a tab list with a screen name.
 */
package app.banner.state

import app.mvi.UiState2
import us.calrivo.banner.domain.BannerTab

data class BannerState(
    val list: List<BannerTab>,
    val screenName: String
) : UiState2
