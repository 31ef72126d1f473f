/*
 * Turns each CommonException subtype into feedback for the user. Most subtypes become a negative
 * snackbar with a localized message, and a two-factor requirement opens a dialog. An authorization
 * failure starts sign-in through the hosting activity when that activity implements AuthProvider.
 * The object wrapper passes screenName on as messageAfterTwoFaVerification and passes retryAction
 * on as onExceptionHandled. Every snackbar goes through one private helper, so all of them share
 * the NEGATIVE type, and the handler must be called from a coroutine.
 */
package app.errors

import us.calrivo.R

import android.content.Context
import appstore.AppStoreLauncher
import app.auth.AuthCallbackLambda
import effects.FlagEffect
import androidx.compose.material3.SnackbarHostState
import app.snackbar.showSnackbarMessage
import twofa.ui.showEnabledTwoFARequiredDialog
import app.ui.compose.findActivity
import us.calrivo.coreui.AuthProvider
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.entity.exceptions.CommonException

/**
 * The call form screens use: `ExceptionSnackbarHandler.handleException(...)`.
 */
object ExceptionSnackbarHandler {
    /**
     * Shows what [exception] calls for on the screen [screenName] (the place name of the sign-in
     * and two-factor flows it may start); see the top-level handleException. [retryAction] runs
     * again once a sign-in it started has succeeded.
     */
    suspend fun handleException(
        snackbarHostState: SnackbarHostState,
        exception: CommonException,
        context: Context,
        screenName: String,
        retryAction: () -> Any? = {},
    ) = app.errors.handleException(snackbarHostState, exception, context, screenName, onExceptionHandled = { retryAction() })
}

/**
 * Handles exception received from server. Shows snackbar with error message or invoke func
 * */
@Suppress("DEPRECATION")
suspend fun handleException(
    snackbarHostState: SnackbarHostState,
    commonException: CommonException,
    context: Context,
    messageAfterTwoFaVerification: String,
    canceledFlowAction: () -> Unit = {},
    onExceptionHandled: () -> Unit = {},
) {
    // An exception of a type with no branch here gets no feedback.
    when (commonException) {
        is CommonException.AuthorizationException -> {
            // Without an AuthProvider activity, sign-in cannot be started, so the generic error is
            // shown and neither callback runs.
            if (context.findActivity() !is AuthProvider) {
                showNegativeSnackbar(snackbarHostState, context.getString(R.string.something_went_wrong))
            } else {
                // onExceptionHandled is not called here; it is wrapped and handed to the auth
                // callback instead.
                val action = FlagEffect(4, onExceptionHandled)
                // This is shared global state set before the request, so a later authorization
                // failure overwrites it.
                AppStoreLauncher.pendingMessage = messageAfterTwoFaVerification
                (context.findActivity() as AuthProvider).requestAuthorization(AuthCallbackLambda(context, 1, action), canceledFlowAction)
            }
        }

        is CommonException.NetworkException -> {
            showNegativeSnackbar(
                snackbarHostState,
                context.getString(R.string.you_are_offline_connect_to_network)
            )
        }

        is CommonException.SomethingWentWrongException -> {
            showNegativeSnackbar(snackbarHostState, context.getString(R.string.something_went_wrong))
        }

        is CommonException.FeatureDisabledException -> {
            showNegativeSnackbar(
                snackbarHostState,
                context.getString(R.string.this_feature_disabled_by_app_settings)
            )
        }

        is CommonException.UserTemporaryBannedException -> {
            showNegativeSnackbar(
                snackbarHostState,
                context.getString(R.string.you_are_temporarily_banned)
            )
        }

        is CommonException.EnabledTwoFARequiredException -> {
            // No snackbar is shown here; the dialog gets the exception's nextStep, and
            // onExceptionHandled is not called.
            context.showEnabledTwoFARequiredDialog(
                messageAfterTwoFaVerification,
                commonException.nextStep
            )
        }

        is CommonException.NotFoundException -> {
            showNegativeSnackbar(
                snackbarHostState,
                context.getString(R.string.error_no_element)
            )
        }

        is CommonException.ActionBlockedException -> {
            // The two strings are joined directly, so any space between them has to come from the
            // resources.
            showNegativeSnackbar(
                snackbarHostState,
                context.getString(R.string.this_action_is_temporarily_unavailable) +
                        context.getString(R.string.try_again_later)
            )
        }

    }
}

/**
 * Shared by all snackbar branches so they use one type.
 */
private suspend fun showNegativeSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbarMessage(
        message = message,
        type = SnackbarType.NEGATIVE
    )
}
