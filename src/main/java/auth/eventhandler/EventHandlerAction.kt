/*
 * Turns one AuthEffect into its UI side effect. Depending on the effect, it launches social login
 * in an external browser (with a store alert as fallback), shows an error snackbar, pushes a
 * destination screen, or finishes the activity. The when is the function's Unit-typed result, so
 * each branch must produce Unit.
 */
package auth.eventhandler

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import app.activity.ActivityRef
import browser.WebBrowser
import app.extensions.showAlert
import app.extensions.finishWithAuthResult
import app.feed.FeedDependencies
import cafe.adriel.voyager.navigator.Navigator
import us.calrivo.R
import app.screens.AddPhoneDestination
import app.screens.JalraNexDestination
import app.screens.AuthEmailDestination
import app.screens.PasswordDestination
import app.screens.PinCodeDestination
import app.snackbar.showSnackbarMessage
import auth.screen.AuthEffect
import us.calrivo.app.config.domain.entity.ConfigStringValue
import us.calrivo.coreui.AuthProvider
import us.calrivo.coreui.compose.uicomponents.dialogs.AlertTrack
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.auth.domain.entity.AccountDeletedException
import us.calrivo.core.navigation.getScreen
import us.calrivo.navigation.AddPhoneNavArgs
import us.calrivo.navigation.PasswordScreenNavArgs
import us.calrivo.navigation.PinCodeScreenNavArgs

/**
 * Uses two contexts: context reads string resources, while feedDependencies.context starts the
 * browser intent and shows the alert.
 */
internal suspend fun EventHandlerAction(
    feedDependencies: FeedDependencies,
    screenName: String,
    webBrowser: WebBrowser,
    snackbarHostState: SnackbarHostState,
    context: Context,
    navigator: Navigator,
    activity: ActivityRef,
    effect: AuthEffect
): Unit = when (val current = effect) {
    is AuthEffect.OpenAuthThroughSocial -> {
        val url = current.url
        val store = current.appStoreEntity
        var isHandled = false
        // Remote config holds a JSON array of browser url prefixes.
        val browsersJson = feedDependencies.appConfig.value
            .getString(ConfigStringValue.AUTH_COMPATIBLE_BROWSERS)
        // If the decoded list is empty, the loop below does nothing and isHandled stays false, so
        // the alert is shown.
        val list = feedDependencies.jsonConverter.value.decodeList(String::class, browsersJson).toList()
        // Each entry is a browser url prefix; the first one that can be started wins.
        for (str in list) {
            try {
                // The prefix and the auth url are joined with no separator.
                val parse = Uri.parse(str + url)
                // Only ActivityNotFoundException and SecurityException are caught, so any other
                // exception from the launch leaves this function.
                feedDependencies.context.startActivity(Intent("android.intent.action.VIEW", parse))
                isHandled = true
            } catch (e: ActivityNotFoundException) {
                isHandled = false
            } catch (e: SecurityException) {
                isHandled = false
            }
            if (isHandled) {
                break
            }
        }
        // Reached only when no prefix could be launched. The alert receives a lambda that opens
        // the store entity carried by the effect.
        if (!isHandled) {
            feedDependencies.context.showAlert(
                screenName = screenName,
                alertName = "AuthBrowser",
                trackType = AlertTrack.TrackType.FunnelWithAlertName
            ) { feedDependencies.openStore(webBrowser, store) }
        }
        // An if without else cannot be a branch value, so this makes the branch Unit.
        Unit
    }

    is AuthEffect.ShowError -> {
        // Account deleted maps to its own text, a network exception to the network text, and
        // anything else, including a null-free unknown error type, to the generic text.
        val errorMessage = if (current.error is AccountDeletedException) {
            context.resources.getString(R.string.auth_login_error_account_deleted)
        } else {
            if(current.error is CommonException.NetworkException) {
                context.resources.getString(R.string.auth_login_error_network)
            } else {
                context.resources.getString(R.string.auth_login_error_unknown)
            }
        }
        // Shown as a negative snackbar through the host passed in from the screen.
        snackbarHostState.showSnackbarMessage(
            errorMessage,
            SnackbarType.NEGATIVE,
        )
    }

    is AuthEffect.OpenSurvey -> {
        // push keeps the current screen on the stack under the new one.
        navigator.push(getScreen(JalraNexDestination))
    }
    is AuthEffect.OpenAddPhone -> {
        navigator.push(getScreen(AddPhoneDestination(AddPhoneNavArgs(source = current.source))))

    }
    is AuthEffect.OpenTwoFAConfirmation -> {
        // Two-factor confirmation goes to the password screen with the social network and the code
        // from the effect.
        navigator.push(
            getScreen(
                PasswordDestination(PasswordScreenNavArgs.BySocialNetwork(
                    socialNetwork = current.socialNetwork,
                    verificationCode = current.verificationCode
                ))
            )
        )
    }
        is AuthEffect.OpenPin -> {
        // The PIN screen also gets the user id, which the password route does not take.
        navigator.push(
            getScreen(
                PinCodeDestination(
                    PinCodeScreenNavArgs.BySocialNetwork(
                        userId = current.userId,
                        verificationCode = current.verificationCode,
                        socialNetwork = current.socialNetwork
                    )
                )
            )
        )
    }
    is AuthEffect.Close -> {
        // Result code 0 is Activity.RESULT_CANCELED's value, and the activity's own intent is sent
        // back as data. The result is set before finish so that it is the one reported.
        activity.setResult(0, activity.intent)
        activity.finish()
        navigator.pop()
        // navigator.pop's return value is discarded here so the branch stays Unit.
        Unit
    }
    is AuthEffect.OpenProfile -> {
        // Finishing is left to finishWithAuthResult. Unlike Close, the navigator is not popped
        // here.
        activity.finishWithAuthResult(AuthProvider.AuthType.AUTHORIZATION)
        Unit
    }
    is AuthEffect.OpenEmailLoginEffect -> {
        navigator.push(getScreen(AuthEmailDestination))
    }
}
