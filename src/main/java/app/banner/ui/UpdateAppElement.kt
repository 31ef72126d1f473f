/*
 * Composes the update-app banner sheet as a scrolling column: the tab's instruction header, a
 * fixed explanation of why to update, and a button to the app's store page. Only the header
 * depends on the tab. The texts are fixed resources, and the store page comes from appStoreEntity.
 */
package app.banner.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import app.instruction.banner.BannerStateFactory
import app.instruction.banner.InstructionHeader
import app.market.openMarketPage
import app.session.AppStoreEntity
import browser.WebBrowser
import us.calrivo.R
import us.calrivo.banner.domain.BannerTab

/** The "update the app" banner's sheet: its header, why to update, and a button to the app's store page. */
@Composable
fun UpdateAppElement(tab: BannerTab, appStoreEntity: AppStoreEntity) {
    // The context and a WebBrowser over the composition's URI handler are captured here so the
    // button's click lambda can use them later.
    val context = LocalContext.current
    val browser = WebBrowser(context, LocalUriHandler.current)
    val state = BannerStateFactory.createState(tab)
    // Scrolling keeps the whole sheet reachable on short screens, button included.
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        InstructionHeader(state, Modifier)
        InfoWithTextElement(stringResource(R.string.modal_window_title_update), stringResource(R.string.modal_window_body_update))
        // The store entity's ownAppId picks the listing, and the browser is passed on to
        // openMarketPage along with it.
        ActionButton(
            buttonText = stringResource(R.string.modal_window_update_action_button_title),
            action = { openMarketPage(context, appStoreEntity, appStoreEntity.ownAppId, browser) },
        )
    }
}
