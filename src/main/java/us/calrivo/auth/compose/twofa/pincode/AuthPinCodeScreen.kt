/*
 * PIN code step of authorization as a Compose screen: one injected store supplies state and
 * events, and this screen builds the intent lambda that feeds actions back to it. State flows into
 * PinCodeContent, and one-off events go to EventHandler together with the navigator and nav args.
 * A back press or the dialog buttons send ChangeAlertVisibility or OnCancelAuthorizationClicked,
 * and the leave dialog shows a PIN-specific message.
 */
package us.calrivo.auth.compose.twofa.pincode

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.mvi.Action
import app.store.StoreLambda
import app.support2.ButtonLabel
import kotlinx.parcelize.Parcelize
import auth.pincode.EventHandler
import auth.pincode.PinCodeCallbackLambda
import auth.pincode.PinCodeContent
import auth.pincode2.AuthPinCodeState
import auth.pincode2.AuthPinEffect
import auth.pincode2.ChangeAlertVisibility
import auth.pincode2.OnCancelAuthorizationClicked
import app.store.JetpackStatefulStore
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialog
import us.calrivo.navigation.PinCodeScreenNavArgs
import us.calrivo.R

@Parcelize
data class AuthPinCodeScreen(
    val args: PinCodeScreenNavArgs
) : AndroidScreen() {

    @Composable
    override fun Content() {
        super.Content()

        val store: JetpackStatefulStore<Action, AuthPinCodeState, AuthPinEffect> by getScope().inject()

        // The intent handler runs in this screen's composition scope on the store's dispatcher.
        val scope = rememberCoroutineScope()
        // Keyed on the scope, the lambda survives recompositions; because a rememberCoroutineScope
        // scope is cancelled when this screen leaves composition, intent work started through it
        // stops then too.
        val onIntent = remember(scope) { StoreLambda(store, scope, store.dispatcher, 0) }

        val snackbarHostState = remember { SnackbarHostState() }

        val viewState by store.collectState()

        // Unlike the content, the event handler gets the navigator and nav args, and it reads
        // screenName from the latest state.
        EventHandler(
            eventDispatcher = store.eventDispatcher,
            navigator = getNavigator(),
            snackbarHostState = snackbarHostState,
            args = args,
            screenName = viewState.screenName,
        )

        BackHandler {
            onIntent(ChangeAlertVisibility)
        }

        // userId comes straight from the nav args, not from store state.
        PinCodeContent(
            snackbarHostState = snackbarHostState,
            state = viewState,
            sendAction = onIntent,
            userId = args.userId,
            onPinCodeEntered = PinCodeCallbackLambda(0, this, onIntent),
        )

        // Both buttons only send intents; whether the dialog hides is decided by the store through
        // isCloseAuthAlertVisible.
        if (viewState.isCloseAuthAlertVisible) {
            AlertDialog(
                titleRes = R.string.auth_close_authorization_title,
                messageRes = R.string.auth_close_authorization_pin_message,
                dismissButton = ButtonLabel.ResTitle(
                    res = R.string.auth_close_authorization_leave,
                    action = { onIntent(OnCancelAuthorizationClicked) },
                ),
                confirmButton = ButtonLabel.ResTitle(
                    res = R.string.auth_close_authorization_stay,
                    action = { onIntent(ChangeAlertVisibility) },
                ),
                screenName = viewState.screenName,
                alertName = "Leave",
            )
        }
    }
}
