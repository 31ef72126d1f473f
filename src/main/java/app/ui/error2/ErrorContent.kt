/*
 * Composable that renders an error as a message placeholder. A matching custom error wins and
 * shows its own text with the lock image. Otherwise the error is treated as a CommonException, and
 * each listed subtype picks its text, an optional title and image, and whether a try-again button
 * calls retry.
 */
package app.ui.error2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.error.CustomError
import ui.placeholder.messagePlaceholder
import us.calrivo.entity.exceptions.CommonException

@Composable
fun showError(
    retry: () -> Unit,
    error: Exception,
    customErrors: List<CustomError> = emptyList()
) {
    // Custom errors are checked first; any other error must be a CommonException
    val errorMessage = customErrors.firstOrNull { error::class.java.equals(it.error?.javaClass) }
    errorMessage?.let {
        messagePlaceholder(
            text = it.titleRes,
            image = R.drawable.ic_lock
        )
    } ?: when (error as CommonException) {
        is CommonException.ActionBlockedException -> {
            // Action blocked sets a title but shows no image and no retry button, unlike the other
            // cases.
            messagePlaceholder(
                text = R.string.action_blocked,
                title = R.string.action_blocked_title
            )
        }

        is CommonException.AuthorizationException -> {
            // The button pairs the localized label with the retry callback, and stringResource
            // must be read here during composition.
            messagePlaceholder(
                text = R.string.authorization_exception,
                image = R.drawable.ic_lock,
                button = stringResource(R.string.try_again) to retry
            )
        }

        is CommonException.FeatureDisabledException -> {
            messagePlaceholder(
                text = R.string.feature_disabled,
                image = R.drawable.ic_lock,
                button = stringResource(R.string.try_again) to retry
            )
        }

        is CommonException.NetworkException -> {
            // Network errors are the only case besides action blocked that also sets a title.
            messagePlaceholder(
                title = R.string.check_internet_connection,
                text = R.string.service_temporary_not_available,
                image = R.drawable.ic_lock,
                button = stringResource(R.string.try_again) to retry
            )
        }

        is CommonException.NotFoundException -> {
            // Not found shows only its text and the image, with no retry button.
            messagePlaceholder(
                text = R.string.not_found,
                image = R.drawable.ic_lock
            )
        }

        is CommonException.SomethingWentWrongException -> {
            messagePlaceholder(
                text = R.string.something_went_wrong,
                image = R.drawable.ic_lock,
                button = stringResource(R.string.try_again) to retry
            )
        }

        is CommonException.UserTemporaryBannedException -> {
            messagePlaceholder(
                text = R.string.user_baned,
                image = R.drawable.ic_lock,
                button = stringResource(R.string.try_again) to retry
            )
        }

        is CommonException.EnabledTwoFARequiredException -> {
            messagePlaceholder(
                text = R.string.baned_2fa,
                image = R.drawable.ic_lock,
                button = stringResource(R.string.try_again) to retry
            )
        }
    }
}
