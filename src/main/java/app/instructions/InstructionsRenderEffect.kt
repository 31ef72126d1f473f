/*
 * Carries out a ChallengeLink effect: an OpenLink opens its link in the browser, and a Close shows
 * str as a short snackbar with no action label or dismiss action. Any other ChallengeLink throws
 * NoWhenBranchMatchedException.
 */
package app.instructions

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import app.challenge.ChallengeLink
import browser.WebBrowser

suspend fun instructionsRenderEffect(
    snackBarHostState: SnackbarHostState,
    browser: WebBrowser,
    effect: ChallengeLink,
    str: String,
) {
    val current: ChallengeLink = effect
    if (current is ChallengeLink.OpenLink) {
        browser.open(current.link)
    } else {
        if (current !is ChallengeLink.Close) {
            throw NoWhenBranchMatchedException()
        }
        snackBarHostState.showSnackbar(
                str,
                null,
                false,
                SnackbarDuration.Short
        )
    }
}
