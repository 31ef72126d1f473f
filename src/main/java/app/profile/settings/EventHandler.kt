/*
 * Turns each ProfileSettingsEffect that arrives on the event channel into a UI reaction: a
 * navigation step, a snackbar, an alert dialog or an external launch. Strings, the nav controller
 * and the context are resolved once in the composable body, and the collect block only uses those
 * captured values. Some effects hand work back to other code. The logout dialog gets a
 * TextChangeLambda bound to sendAction, so its choice returns to the store as an action. The login
 * launch gets a SettingsLambda of kind 0, which pops the back stack when it is invoked.
 */
package app.profile.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.ActionOnlyNavDirections
import app.errors.ExceptionSnackbarHandler
import app.extensions.AlertExtensions
import app.extensions.navigatePopSafely
import app.extensions.navigateSafely
import app.launcher.AppStoreLauncher
import app.navigation2.ToPaymentAction
import app.settings.ProfileSettingsEffect
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.store.StoreLambda
import app.ui.callbacks.TextChangeLambda
import ui.navigation.rememberNavController
import ui.navigation.sendNavigationResult
import us.calrivo.app.content.region.SelectRegionSourceArgs
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@Composable
fun EventHandler(eventDispatcher: EventChannel<ProfileSettingsEffect>, snackbarHostState: SnackbarHostState, sendAction: StoreLambda<ProfileSettingsViewAction>) {
    // Remembered across recompositions, so every effect drives the same controller.
    val navController = rememberNavController()
    // The snackbar texts are resolved here because stringResource is composable, and the handler
    // block below then only passes plain strings.
    val error = stringResource(R.string.common_error)
    val info = stringResource(R.string.common_info)
    val warning = stringResource(R.string.common_warning)
    val success = stringResource(R.string.common_success)
    // The Android context is shared by the exception handler, the alert helper and the store
    // launcher.
    val context = LocalContext.current
    eventDispatcher.collectOnUi {
        when(it) {
            is ProfileSettingsEffect.ShowCommonError -> { ExceptionSnackbarHandler.handleException(snackbarHostState, it.error, context, "Settings") }
            ProfileSettingsEffect.GoHome -> { navController.navigateSafely(R.id.blogHome) }
            // The result is sent before the pop so that it is in place when the previous
            // destination becomes current again.
            ProfileSettingsEffect.LogOut -> { navController.sendNavigationResult(); navController.navigatePopSafely() }
            is ProfileSettingsEffect.OpenLogoutDialog -> { AlertExtensions.showAlert(context, "Settings", "Logout", AlertTrack.TrackType.FunnelWithAlertName, TextChangeLambda(sendAction, 1)) }
            ProfileSettingsEffect.OpenManageAccount -> { navController.navigateSafely(ActionOnlyNavDirections(R.id.openSalesStatistic)) }
            ProfileSettingsEffect.OpenPinCreationSuccess -> { navController.navigateSafely(ActionOnlyNavDirections(R.id.pinCreatedSuccessfullyScreen)) }
            // SettingsLambda(0, navController) pops this screen off the stack when the launcher
            // invokes it.
            ProfileSettingsEffect.OpenProfileLoginScreen -> { AppStoreLauncher.launch(context, "Settings", SettingsLambda(0, navController)) }
            ProfileSettingsEffect.ShowPinChangedMessage -> { showSnackbarMessage(snackbarHostState, success, SnackbarType.SUCCESS) }
            ProfileSettingsEffect.ShowLogoutError -> { showSnackbarMessage(snackbarHostState, error, SnackbarType.NEGATIVE) }
            ProfileSettingsEffect.ShowTwoFaPasswordChangedMessage -> { showSnackbarMessage(snackbarHostState, info, SnackbarType.SUCCESS) }
            ProfileSettingsEffect.ShowTwoFaPasswordDisabledMessage -> { showSnackbarMessage(snackbarHostState, warning, SnackbarType.SUCCESS) }
            ProfileSettingsEffect.OpenTwoFA -> { navController.navigateSafely(ActionOnlyNavDirections(R.id.openTwoFa)) }
            // The region picker is told it was opened from Settings through the typed "source"
            // argument.
            ProfileSettingsEffect.OpenContentRegion -> { navController.navigateSafely(OpenContentRegionArgs(SelectRegionSourceArgs.Settings)) }
            ProfileSettingsEffect.OpenAbout -> { navController.navigateSafely(ActionOnlyNavDirections(R.id.openAboutScreen)) }
            is ProfileSettingsEffect.OpenAddPayment -> { navController.navigateSafely(ToPaymentAction(it.link)) }
            // Back navigation pops without sending a result, unlike LogOut.
            ProfileSettingsEffect.NavigateBack -> { navController.navigatePopSafely() }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
