/*
 * Builds the payment screen's list of three chevron rows and hands it to Content, together with
 * the snackbar state, support lambda, widget container and settings state. Each row pairs a string
 * resource and a drawable with a click handler that wraps sendAction and a fixed integer. Each
 * handler is remembered with sendAction as its key, so row clicks keep the same handler objects
 * between recompositions.
 */
package app.payment

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.compose.components.ChevronItemModel
import app.content.region.SendActionAction
import app.settings.MyProfileSettingsState
import app.store.StoreLambda
import app.ui.callbacks.ClickActionLambda
import editprofile.ui.LegalLinkClickHandler
import screen.ScreenContainer

@Composable
fun PaymentScreen(
    state: MyProfileSettingsState,
    snackbarHostState: SnackbarHostState,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
    paymentWidget: ScreenContainer,
) {
    val title = stringResource(app.R.string.hi9_cat_store_google_donate_partner_dumayka_title)
    val icon = app.R.drawable.ic_dumayka_ballicon
    val first = ChevronItemModel(
        title = title,
        onClick = remember(sendAction) { LegalLinkClickHandler(sendAction, 3) },
        iconResources = icon,
    )
    val title1 = stringResource(app.R.string.hi9_1344_donat_kits_small_title)
    val icon1 = app.R.drawable.ic_chocolata_final
    // The rows keep their order of creation when passed to Content: the item built above first,
    // then this one, then the one appended below.
    val items = arrayListOf(
        first,
        ChevronItemModel(
            title = title1,
            onClick = remember(sendAction) { ClickActionLambda(sendAction, 5) },
            iconResources = icon1,
        )
    )
    val title2 = stringResource(app.R.string.hi9_1345_donate_for_nuters_title)
    val icon2 = app.R.drawable.ic_smashberry_final
    items.add(
        ChevronItemModel(
            title = title2,
            onClick = remember(sendAction) { SendActionAction(sendAction, 5) },
            iconResources = icon2,
        )
    )
    Content(
        snackbarHostState = snackbarHostState,
        sendSupport = sendSupport,
        paymentWidget = paymentWidget,
        state = state,
        sendAction = sendAction,
        items = items,
    )
}
