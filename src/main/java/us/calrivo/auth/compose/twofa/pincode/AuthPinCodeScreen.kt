package us.calrivo.auth.compose.twofa.pincode

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import buttons.DialogButton.ButtonLabel
import kotlinx.parcelize.Parcelize
import pincode.EventHandler
import pincode.PinCodeContent
import pincodemodel.AuthPinCodeIntent
import auth.pincode2.AuthPinCodeState
import app.store.JetpackStatefulStore
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialog
import us.calrivo.navigation.PinCodeScreenNavArgs

@Parcelize
data class AuthPinCodeScreen(
    val args: PinCodeScreenNavArgs
) : AndroidScreen() {

    @Composable
    override fun Content() {
        super.Content()

        val store: JetpackStatefulStore<AuthPinCodeState, AuthPinCodeIntent> by getScope().inject()

        // The intent handler runs in the store's own scope.
        val onIntent = store.createIntentHandler(store.scope)

        val snackbarHostState = remember { SnackbarHostState() }

        val viewState by store.collectState()

        // Events get the navigator and the screen args so they can navigate and show snackbars
        // with this screen's context.
        EventHandler(
            eventDispatcher = store.eventDispatcher,
            androidNavigator = getNavigator(),
            snackbarHostState = snackbarHostState,
            screenArgs = args,
            screenName = viewState.screenName,
        )

        BackHandler {
            // Back goes through the store so it can show the leave-confirmation dialog rather than
            // leaving at once.
            onIntent(AuthPinCodeIntent.BackPressed)
        }

        PinCodeContent(
            snackbarHostState = snackbarHostState,
            viewState = viewState,
            eventHandler = onIntent,
            userId = args.userId,
            sendActionLambda = { onIntent(AuthPinCodeIntent.Submit(args)) },
        )

        // Shown only while the state flag is set; Leave and Stay intents let the store clear it.
        if (viewState.isCloseAuthAlertVisible) {
            AlertDialog(
                titleResId = 2131951659,
                messageResId = 2131951660,
                secondaryActionLabel = ButtonLabel(
                    textResId = 2131951996,
                    action = { onIntent(AuthPinCodeIntent.LeaveScreen) },
                ),
                primaryActionLabel = ButtonLabel(
                    textResId = 2131951658,
                    action = { onIntent(AuthPinCodeIntent.StayOnScreen) },
                ),
                screenLabel = viewState.screenName,
                screenWidthName = "Leave",
            )
        }
    }
}
