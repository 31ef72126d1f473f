/*
 * Pure reducer that copies the state with the fields each action carries and leaves the other
 * fields, such as screenName, unchanged.
 */
package dalnolor

import dalnolor.DalnoLorAction.BannerToCacheFetched
import dalnolor.DalnoLorAction.BannerToCacheUpdated

class DalnoLorReducer :
    (DalnoLorState, DalnoLorAction) -> DalnoLorState {

    override fun invoke(
        currentState: DalnoLorState,
        newAction: DalnoLorAction
    ): DalnoLorState {
        return when (newAction) {
            is BannerToCacheFetched -> {
                // A fetch replaces the banner and headers but keeps handledBannerIds.
                currentState.copy(
                    bannerToCache = newAction.bannerToCache,
                    headers = newAction.headers,
                )
            }

            is BannerToCacheUpdated -> {
                // An update replaces the whole id set rather than adding to it.
                currentState.copy(
                    bannerToCache = newAction.bannerToCache,
                    handledBannerIds = newAction.handledBannerIds
                )
            }
        }
    }
}
