package us.calrivo.auth.compose.twofa.password

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import torviren.PasswordEventHandler
import app.torviren.ScreenContentComposable
import bottomsheet.rememberBottomSheetScaffoldState
import buttons.DialogButton.ButtonLabel
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import passwordmodel.PasswordIntent
import app.password.PasswordState
import app.store.JetpackStatefulStore
import app.support.ui.SupportBottomSheet
import support.SupportIntent
import support.SupportState
import app.ui.compose.SystemBarsEffect
import us.calrivo.core.navigation.AndroidScreen
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertDialog
import us.calrivo.navigation.PasswordScreenNavArgs

/**
 * Parcelable so the screen and its nav args can be saved and restored with navigation state.
 */
@Parcelize
data class TorviRenPasswordScreen(
    val args: PasswordScreenNavArgs,
) : AndroidScreen() {

    @Composable
    override fun Content() {
        super.Content()

        val store: JetpackStatefulStore<PasswordState, PasswordIntent> by getScope().inject()
        val supportStore: JetpackStatefulStore<SupportState, SupportIntent> by getScope().inject(
            named("SUPPORT_STORE")
        ) { parametersOf() }

        val state by store.collectState()

        val onIntent = store.rememberIntentHandler()

        // Remembered so the same snackbar host is shared by the event handler and the bottom sheet
        // across recompositions.
        val snackbarHostState = remember { SnackbarHostState() }

        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()

        // This handler runs in the support store's own scope, keeping support intents separate
        // from the password store.
        val onSupportIntent = supportStore.createIntentHandler(supportStore.scope)

        SystemBarsEffect(null)

        // Back is routed to the store as an intent instead of popping directly, so the store can
        // decide whether to show the leave-confirmation dialog.
        BackHandler {
            onIntent(PasswordIntent.BackPressed)
        }

        // One-off events from the store are shown through the shared snackbar host, tagged with
        // the current screen name.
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
                ) {
                    // The lambda reads state at the moment it runs, so Submit carries the latest
                    // state collected when the user submits, together with the nav args.
                    onIntent(PasswordIntent.Submit(args, state))
                }
            },
            scaffoldState = bottomSheetScaffoldState,
            storeScope = supportStore,
            snackbarHostState = snackbarHostState,
        )

        // The leave-confirmation dialog is driven only by state, so it stays up until an intent
        // clears closeAuthAlertShown.
        if (state.closeAuthAlertShown) {
            AlertDialog(
                secondaryActionLabel = ButtonLabel(
                    textResId = 2131951996,
                    action = { onIntent(PasswordIntent.LeaveScreen) },
                ),
                primaryActionLabel = ButtonLabel(
                    textResId = 2131951658,
                    action = { onIntent(PasswordIntent.StayOnScreen) },
                ),
                titleResId = 2131951659,
                messageResId = 2131951657,
                screenLabel = state.screenName,
                screenWidthName = "Leave",
            )
        }
    }
}
