/*
 * A pure reducer function: InitBanners builds a fresh state holding the new tab list and the
 * current screen name.
 */
package app.banner.state

class BannerReducer : (BannerState, BannerAction) -> BannerState {
    override fun invoke(
        currentState: BannerState,
        newAction: BannerAction
    ): BannerState {
        // The when is exhaustive over the sealed action type.
        return when (newAction) {
            is BannerAction.InitBanners -> BannerState(
                newAction.list,
                currentState.screenName
            )
        }
    }

}
