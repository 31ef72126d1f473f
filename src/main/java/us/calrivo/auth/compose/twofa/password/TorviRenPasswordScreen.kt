/*
 * Password step of authorization as a Compose screen: it pulls a password store and a separate
 * support store from the screen's scope, renders the password content inside a support bottom
 * sheet, and overlays a leave-confirmation dialog. A back press does not leave the screen; it
 * sends ChangeAlertVisibility, and the dialog then either cancels authorization or sends the same
 * action again. One snackbar host is shared by the event handler, the content and the sheet, so
 * messages tied to either store appear in the same place.
 */
package us.calrivo.auth.compose.twofa.password

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.torviren.handleEvents as PasswordEventHandler
import app.torviren.NavigationSetupCallback
import app.torviren.renderScreen as ScreenContentComposable
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.support2.ButtonLabel
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.password.PasswordAction
import app.password.PasswordEffect
import app.password.PasswordState
import app.store.JetpackStatefulStore
import app.support.ui.SupportBottomSheet
import app.store.StoreLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.ui.compose.applySystemBarColors as SystemBarsEffect
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialog
import us.calrivo.navigation.PasswordScreenNavArgs
import us.calrivo.R

@Parcelize
data class TorviRenPasswordScreen(
    val args: PasswordScreenNavArgs,
) : AndroidScreen() {

    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        super.Content()

        val store: JetpackStatefulStore<PasswordAction, PasswordState, PasswordEffect> by getScope().inject()
        // The named qualifier and empty parameters select the support store binding, which drives
        // the bottom sheet while the password store drives the screen itself.
        val supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect> by getScope().inject(
            named("SUPPORT_STORE")
        ) { parametersOf() }

        // The State object is kept alongside the delegated value so it can be handed to the
        // navigation callback below, while reading state through the delegate makes this
        // composable recompose on each change.
        val stateHolder = store.collectState()
        val state by stateHolder

        val onIntent = store.getSendAction()

        val snackbarHostState = remember { SnackbarHostState() }

        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()

        val onSupportIntent = supportStore.getSendAction() as StoreLambda

        SystemBarsEffect(null)

        // Back is intercepted while this screen is composed, so the system back gesture sends
        // ChangeAlertVisibility instead of popping the screen.
        BackHandler {
            onIntent(PasswordAction.ChangeAlertVisibility)
        }

        PasswordEventHandler(
            store.eventDispatcher,
            snackbarHostState,
            state.screenName,
        )

        SupportBottomSheet(
            content = {
                ScreenContentComposable(
                    onIntent,
                    onSupportIntent,
                    state,
                    snackbarHostState,
                    // The callback reads state at the moment it runs, so the credentials carry the
                    // latest password typed, together with the nav args.
                    remember(onIntent) { NavigationSetupCallback(onIntent, this, stateHolder, 0) },
                )
            },
            bottomSheetState = bottomSheetScaffoldState,
            store = supportStore,
            snackbarHostState = snackbarHostState,
        )

        // The dialog is composed only while isCloseAuthAlertShown is true: Leave sends
        // OnCancelAuthorizationClicked, and Stay sends ChangeAlertVisibility just like the back
        // press.
        if (state.isCloseAuthAlertShown) {
            AlertDialog(
                dismissButton = ButtonLabel.ResTitle(
                    res = R.string.auth_close_authorization_leave,
                    action = { onIntent(PasswordAction.OnCancelAuthorizationClicked) },
                ),
                confirmButton = ButtonLabel.ResTitle(
                    res = R.string.auth_close_authorization_stay,
                    action = { onIntent(PasswordAction.ChangeAlertVisibility) },
                ),
                titleRes = R.string.auth_close_authorization_title,
                messageRes = R.string.auth_close_authorization_message,
                screenName = state.screenName,
                alertName = "Leave",
            )
        }
    }
}
