/*
 * Actions that BannerReducer folds into BtoViewState: a loaded banner with its URL and headers, a
 * redirect to a new URL, and a finishing flag.
 */
package app.banner2

import banner.model.BtoBanner
import app.mvi.ViewState

sealed interface BannerAction : ViewState {
	data class BannerLoaded(
		val banner: BtoBanner, val url: String, val headers: Map<String, String>
	) : BannerAction

	data class Redirected(val url: String) : BannerAction

	data class UpdateFinishing(val isFinishing: Boolean = true) : BannerAction {
		override fun toString(): String {
			return "UpdateFinishing(isFinishing=true)"
		}
	}
}
