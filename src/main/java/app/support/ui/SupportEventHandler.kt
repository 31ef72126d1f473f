/*
 * Turns each SupportEffect from the store's event channel into a UI side effect: an error
 * snackbar, a support link opened in the browser, a composed email, or an expanded support sheet.
 * Plain texts are resolved during composition. Formatted messages are built from the effect's
 * fields inside the collector.
 */
package app.support.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import app.extensions.sendEmail
import app.snackbar.showSnackbarMessage
import app.store.EventChannel
import app.support.SupportEffect
import browser.WebBrowser
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState as BottomSheetState
import androidx.compose.material3.SnackbarHostState
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SupportEventHandler(
    eventDispatcher: EventChannel<SupportEffect>,
    snackbarHostState: SnackbarHostState,
    bottomSheetState: BottomSheetState?
) {
    val localContext = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // remember has no keys, so the browser helper keeps the first context and URI handler for as
    // long as this composable stays in composition.
    val webBrowserDriver = remember {
        WebBrowser(localContext, uriHandler)
    }
    // stringResource can only be read during composition, so plain strings are resolved here for
    // use inside the collector lambda.
    val errorMessage = stringResource(R.string.commonErrorMessage)
    val emailSubject = stringResource(R.string.support_email_subject)
    val keyboardController = LocalSoftwareKeyboardController.current
    eventDispatcher.collectOnUi { effect ->
        when (effect) {
            is SupportEffect.ShowCommonError -> {
                snackbarHostState.showSnackbarMessage(
                    message = errorMessage,
                    type = SnackbarType.NEGATIVE
                )
            }

            is SupportEffect.OpenTelegramSupport -> {
                // The template gets the channel URL first, then the app tag, platform version,
                // build version, device id and user id in that order. The formatted text is what
                // gets opened.
                val message = localContext.getString(
                    R.string.support_dialog_contact_support_template_telegram,
                    effect.channelUrl,
                    effect.applicationTag,
                    effect.platformVersion,
                    effect.buildVersion,
                    effect.deviceId,
                    effect.userId
                )
                webBrowserDriver.open(message)
            }

            is SupportEffect.SendEmail -> {
                val message = localContext.getString(
                    R.string.support_dialog_contact_support_template_email,
                    effect.userId,
                    effect.deviceId,
                    "${effect.platformVersion}, ${effect.deviceInfo}",
                    effect.buildVersion
                )
                localContext.sendEmail(
                    email = effect.email,
                    title = emailSubject,
                    text = message
                )
            }

            is SupportEffect.OpenSupportScreen -> {
                // The keyboard is hidden before expanding. When no sheet state is passed, only the
                // keyboard is hidden.
                keyboardController?.hide()
                bottomSheetState?.expand()
            }

            is SupportEffect.OpenCommunity -> {
                val message = localContext.getString(R.string.support_dialog_contact_support_template)
                webBrowserDriver.open(message)
            }
        }
    }
}
