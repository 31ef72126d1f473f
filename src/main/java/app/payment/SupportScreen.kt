/*
 * Builds the support screen's content: a stateless container with a back action, wrapping a
 * payment widget that renders the given items. Back presses and the widget's item actions both go
 * out through sendAction, with item actions wrapped in SupportAction.OnBillingAction. The widget's
 * support requests use the separate sendSupport lambda instead.
 */
package app.payment

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import app.settings.MyProfileSettingsState
import app.store.StoreLambda
import screen.ScreenContainer
import ui.layout.SnackbarHostState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun Content(
    snackbarHostState: SnackbarHostState,
    sendSupport: StoreLambda,
    paymentWidget: ScreenContainer,
    state: MyProfileSettingsState,
    sendAction: StoreLambda,
    items: ArrayList<Any>
) {
        // The list scroll state is remembered here and handed to the widget, so the scroll
        // position survives recomposition of the content.
        val listState = rememberLazyListState()
        // The back click is turned into SupportAction.Back rather than handled locally.
        StatelessContentScreen(
            snackbarHostState = snackbarHostState,
            onBackClick = {
                sendAction(
                    SupportAction.Back
                )
            },
            content = {
                paymentWidget.render(
                    listState = listState,
                    state = state,
                    items = items,
                    onItemAction = { action ->
                        sendAction(
                            SupportAction.OnBillingAction(
                                action = action
                            )
                        )
                    },
                    onSupport = sendSupport
                )

            }
        )
}
