package app.banner2

import banner.model.ViewBannerInfo
import app.session.Result
import app.mvi.UiState2

// The State: Includes data, error status, and side-effect flags
data class BtoViewState(
	val loadingStatus: Result<ViewBannerInfo>,
	val headers: Map<String, String>,
	val isFinishing: Boolean,
	val screenName: String
) : UiState2
