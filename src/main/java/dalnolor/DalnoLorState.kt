/*
 * Immutable UI state that the reducer replaces through copy; bannerToCache may be null.
 */
package dalnolor

import banner.model.BtoBanner
import app.mvi.UiState2

data class DalnoLorState(
    val bannerToCache: BtoBanner?,
    val handledBannerIds: Set<String>,
    val headers: Map<String, String>,
    val screenName: String,
) : UiState2
