package app.extensions

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.activity.ActivityRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import text.combine
import twofa.ui.showEnabledTwoFARequiredDialog
import us.calrivo.R
import us.calrivo.coreui.AuthProvider
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.entity.exceptions.CommonException

/**
 * Collect data from a flow in the activity's lifecycle scope.
 *
 * @param flow Flow to collect data
 * @param action Callback will be called every time new data is received
 */
fun <T> ActivityRef.collectFlow(flow: Flow<T>, action: (T) -> Unit) {
    // Collection stops when the lifecycle scope is cancelled.
    lifecycleScope.launch {
        flow.collect(CollectFlowCollector(action))
    }
}

/**
 * General activity extension function for processing [CommonException]
 *
 * @param e - common exception to process
 * @param onAuthCanceled - action that will be run after canceling auth
 * @param onAuthorized - action that will be run after authorization succeeded
 * @param view - anchor view for the snackbar, the snackbar is shown in [window.decorView.rootView]
 * @param screenName - Screen name for 2fa request
 *
 * @see AuthProvider.requestAuthorization
 */
internal fun Activity.handleCommonError(
    e: CommonException,
    onAuthCanceled: () -> Unit,
    onAuthorized: () -> Unit,
    view: View?,
    screenName: String,
) {
    // Each exception type gets its own feedback: a snackbar, the auth flow or the 2FA dialog.
    when (e) {
        is CommonException.ActionBlockedException -> {
            val title = getString(R.string.core_error_blocked_action_title)
            val subtitle = getString(R.string.core_error_blocked_action_subtitle)
            // The title and subtitle are joined into one message.
            showSnackbarWithTitleSubtitle(window.decorView.rootView, view, title combine subtitle, SnackbarType.NEGATIVE)
        }
        is CommonException.AuthorizationException -> {
            // Any auth type counts as success and runs onAuthorized.
            (this as? AuthProvider)?.requestAuthorization(
                onAuthSuccess = authorizedCallback(onAuthorized),
                onAuthCanceled = onAuthCanceled,
            )
        }
        is CommonException.UserTemporaryBannedException -> showResSnackbar(
            R.string.core_error_banned_till_date,
            window.decorView.rootView,
            view,
            SnackbarType.NEGATIVE,
        )
        is CommonException.FeatureDisabledException -> showResSnackbar(
            R.string.core_feature_not_supported,
            window.decorView.rootView,
            view,
            SnackbarType.NEGATIVE,
        )
        is CommonException.NetworkException -> showResSnackbar(
            R.string.core_error_no_connection,
            window.decorView.rootView,
            view,
            SnackbarType.NEGATIVE,
        )
        is CommonException.NotFoundException -> showResSnackbar(
             R.string.core_error_resource_not_found,
             window.decorView.rootView,
             view,
             SnackbarType.NEGATIVE,
         )
        is CommonException.SomethingWentWrongException ->
            showResSnackbar(
                R.string.core_error_generic,
                window.decorView.rootView,
                view,
                SnackbarType.NEGATIVE,
            )
        is CommonException.EnabledTwoFARequiredException ->
            showEnabledTwoFARequiredDialog(screenName, e.nextStep)
    }
}

/**
 * Safe [NavController.navigate] method that avoids [IllegalArgumentException] when any action
 * or destination is not found from current destination.
 *
 * @param resId id of action or destination that should be navigated
 *
 * @see NavController.navigate
 */
internal fun NavController.navigateSafely(
    @IdRes resId: Int,
) {
    // A missing action or wrong graph state is ignored, so navigation just does nothing.
    try {
        navigate(resId, null)
    } catch (e: IllegalArgumentException) {
    } catch (e: IllegalStateException) {
    }
}

/**
 * Safe [NavController.navigate] method that avoids [IllegalArgumentException] when any action
 * or destination is not found from current destination.
 *
 * @param navDirections direction to navigate
 *
 * @see [navigateSafely(resId: Int)]
 */
internal fun NavController.navigateSafely(navDirections: NavDirections) {
    try {
        // The action id and arguments are passed on without changes.
        navigate(navDirections.actionId, navDirections.arguments)
    } catch (e: IllegalArgumentException) {
    } catch (e: IllegalStateException) {
    }
}

/**
 * Safe [NavController.popBackStack] method to avoid [IllegalArgumentException] when any action
 * or destination is not found from current destination.
 *
 * @see NavController.popBackStack
 */
internal fun NavController.navigatePopSafely() {
    try {
        // Failures are ignored, and the return value from popBackStack is dropped.
        popBackStack()
    } catch (
        iae: IllegalArgumentException,
    ) {
    } catch (
        ise: IllegalStateException,
    ) {
    }
}

/**
 * Finishes the activity with [AuthProvider.AuthType] as its result.
 *
 * @param authType - auth type that was provided for starting activity for result
 */
internal fun Activity.finishWithAuthResult(authType: AuthProvider.AuthType) {
    val intent = Intent()
    // The key is the class name and the value is the enum text, so the reader must use the same
    // key.
    intent.putExtra(AuthProvider.AuthType::class.java.name, authType.toString())
    // setResult must run before finish, or the caller does not get the result.
    setResult(Activity.RESULT_OK, intent)
    finish()
}
