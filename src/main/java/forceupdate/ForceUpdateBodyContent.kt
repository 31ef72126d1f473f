/*
 * Draws the update prompt: a banner image fills the screen, a navigation bar sits over it, and a
 * bottom-aligned column holds the title, body text and action buttons. The single flag
 * model.isSoftUpdate controls three things together: whether back navigation gets a handler, which
 * body string is shown, and whether a skip button appears. onRetry is the exit callback for the
 * skippable case. onPrimaryClick receives the update action.
 */
package forceupdate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.Text
import app.store.StoreLambda
import app.ui.button.DefaultButton
import app.update.ForceUpdateState
import app.update.ScreenAction
import us.calrivo.R
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.ui.entity.button.ButtonState

/**
 * Stateless: everything shown comes from model, and every user action is passed out through the
 * callbacks. scope is passed only to the navigation bar actions.
 */
@Composable
fun ForceUpdateBodyContent(
    model: ForceUpdateState,
    onRetry: () -> Unit,
    scope: StoreLambda,
    onDismiss: () -> Unit,
    onPrimaryClick: StoreLambda,
) {
    // Box stacks its children in order, so the bar and the column are drawn over the banner.
    Box(modifier = Modifier.fillMaxSize()) {
        // Fit keeps the banner's aspect ratio, and TopCenter pins it to the top, leaving the lower
        // area for the column.
        Image(
            painter = painterResource(model.bannerId),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.Fit
        )

        // Back navigation is only offered when the update can be skipped
        NavigationBar(
            actions = NavigationBarContent(
                onClick = scope,
                state = model,
                onBackPress = onDismiss
            ),
            onBackClick = if (model.isSoftUpdate) {
                onRetry
            } else {
                null
            }
        )
        // Kotlin's uppercase() does not depend on the locale, so the title's casing is the same on
        // every device language.
        val title = stringResource(R.string.force_update_title).uppercase()
        // Bottom alignment anchors the text and buttons to the screen's lower edge, whatever the
        // banner's height.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = ThemedSurface.palette.horizontalPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                color = ThemedSurface.componentTheme.textPrimary,
                style = ThemedSurface.spacing.title,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(ThemedSurface.palette.spacingSmall))

            // A soft update gets the optional-update wording, and a forced update gets the
            // mandatory wording.
            val description = stringResource(
                if (model.isSoftUpdate) {
                    R.string.update_available_body_text
                } else {
                    R.string.force_update_body_text
                }
            )

            Text(
                text = description,
                color = ThemedSurface.componentTheme.textPrimary,
                style = ThemedSurface.spacing.body,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(ThemedSurface.palette.spacingMedium))

            // Shown in both modes, and it always sends ScreenAction.DefaultScreenAction through
            // onPrimaryClick.
            DefaultButton(
                textRes = R.string.app_update_action_update,
                onClick = { onPrimaryClick(ScreenAction.DefaultScreenAction) },
                buttonState = ButtonState.ACTIVE
            )

            // Skip reuses onRetry, the same handler as back navigation, so both ways out of a soft
            // update follow one path.
            if (model.isSoftUpdate) {
                DefaultButton(
                    textRes = R.string.app_update_action_skip,
                    onClick = { onRetry() },
                    buttonState = ButtonState.ACTIVE,
                    buttonStyle = ButtonStyle.TERTIARY
                )
            }

            // Adds bottom margin beneath the last button.
            Spacer(modifier = Modifier.size(ThemedSurface.palette.spacingLarge))
        }
    }
}
