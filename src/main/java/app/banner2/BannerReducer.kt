/*
 * Turns each BannerAction into a new BtoViewState by copying the data class, so untouched fields
 * such as screenName always carry over. A load records success, a redirect swaps only the URL, and
 * finishing sets isFinishing to true.
 */
package app.banner2

import banner.model.BtoBanner
import banner.model.ViewBannerInfo
import app.session.Result
import kotlinx.datetime.Clock

internal class BannerReducer : (BtoViewState, BannerAction) -> BtoViewState {

	override fun invoke(currentState: BtoViewState, newAction: BannerAction): BtoViewState {
		return when (newAction) {
			is BannerAction.BannerLoaded -> onLoaded(
				currentState, newAction.banner, newAction.url, newAction.headers
			)

			is BannerAction.Redirected -> onRedirected(currentState, newAction.url)
			is BannerAction.UpdateFinishing -> currentState.copy(isFinishing = true)
		}
	}

	private fun onLoaded(
		s: BtoViewState,
		banner: BtoBanner,
		url: String,
		headers: Map<String, String>
	): BtoViewState {
		// shownAt is stamped here at load time, and later redirects reuse it rather than taking a
		// new time.
		return s.copy(
			loadingStatus = Result.Success(
				ViewBannerInfo(
					banner, url, Clock.System.now()
				)
			), headers = headers
		)
	}

	private fun onRedirected(s: BtoViewState, newUrl: String): BtoViewState {
		// Update the URL in the current state
		// Logic: Keep existing banner data, but point to the new destination
		val currentInfo = (s.loadingStatus as? Result.Success)?.content
		// Before a successful load there is nothing to retarget, so the state is returned
		// unchanged. For example, Success(url "a", t0) plus Redirected("b") gives Success(url "b",
		// t0), with the headers left as they were.
		return if (currentInfo != null) {
			s.copy(
				loadingStatus = Result.Success(
					ViewBannerInfo(
						currentInfo.banner, newUrl, currentInfo.shownAt,
					)
				)
			)
		} else s
	}
}
