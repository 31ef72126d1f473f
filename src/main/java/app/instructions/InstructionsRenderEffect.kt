package app.instructions

import J0.d3_2
import androidx.compose.material3.SnackbarDuration
import challenge.ChallengeEffect
import web.WebBrowser

/**
 * Opens the link for an OpenLink effect and shows str in a short snackbar for a Close effect.
 */
suspend fun instructionsRenderEffect(
    snackBarHostState: d3_2,
    browser: WebBrowser,
    effect: ChallengeEffect,
    str: String,
) {
    val current: ChallengeEffect = effect
    if (current is ChallengeEffect.OpenLink) {
        browser.open(current.link)
    } else {
        if (current !is ChallengeEffect.Close) {
            // Any other effect type fails here rather than being ignored.
            throw NoWhenBranchMatchedException()
        }
        snackBarHostState.a(
            d3_2.b_2(
                str,
                null,
                false,
                SnackbarDuration.Short
            )
        )
    }
}
