/*
 * Reducer actions: one stores a fetched banner with its headers, and the other replaces the banner
 * along with the handled ids.
 */
package dalnolor

import banner.model.BtoBanner
import app.mvi.ViewState

sealed interface DalnoLorAction : ViewState {
    data class BannerToCacheFetched(
        val bannerToCache: BtoBanner,
        val headers: Map<String, String>,
    ) : DalnoLorAction

    data class BannerToCacheUpdated(
        val bannerToCache: BtoBanner,
        val handledBannerIds: Set<String>
    ) : DalnoLorAction
}
