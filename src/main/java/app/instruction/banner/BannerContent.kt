/*
 * Maps a banner tab to its body composable, passing the store entity only to UPDATE_APP and the
 * dismiss reference, as onClose, only to HOW_TO_GET_MONEY.
 */
package app.instruction.banner

import androidx.compose.runtime.Composable
import app.banner.ui.DontMissChallengeContent
import app.banner.ui.UpdateAppElement
import app.banner.ui.HowToGetMoneyElement
import app.session.AppStoreEntity
import us.calrivo.app.instruction.challenge.ui.BannerDismissReference
import us.calrivo.banner.domain.BannerTab

@Composable
fun BannerContent(
    tab: BannerTab,
    dismiss: BannerDismissReference,
    appStoreEntity: AppStoreEntity
) = when (tab) {
    // There is no else branch, so a new BannerTab value needs its own case here before this
    // compiles.
    BannerTab.DONT_MISS_CHALLENGES -> DontMissChallengeContent(tab = tab)
    BannerTab.UPDATE_APP -> UpdateAppElement(
        tab = tab,
        appStoreEntity = appStoreEntity
    )

    BannerTab.HOW_TO_GET_MONEY -> HowToGetMoneyElement(tab = tab, onClose = dismiss)
}
