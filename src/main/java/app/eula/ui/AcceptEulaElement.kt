/*
 * Draws the accept-EULA screen inside a BoxScope: a full-width cropped image, then a column pinned
 * to the bottom centre with an uppercase title, a consent button and tappable terms text. The
 * composable holds no state. Each user choice goes to the caller's sendAction lambda: the button
 * sends DataConsentState and the terms text sends OpenUserAgreement. It extends BoxScope, so it
 * must be called inside a Box, where align can place the column.
 */
package app.eula.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import app.ui.button.DefaultButton
import resources.annotatedStringResource
import app.store.StoreLambda as ActionSender
import app.compose.components.ClickableText
import app.eula.state.DataConsentState
import app.eula.state.OpenUserAgreement
import app.compose.components.LinkStyle
import theme.AppTheme
import us.calrivo.R
import us.calrivo.ui.entity.button.ButtonState

/**
 * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BoxScope.AcceptEulaElement(sendAction: ActionSender) {
    // The image is decorative, so contentDescription is null and accessibility services skip it.
    // Crop fills the width and cuts off overflow rather than leaving empty bands.
    Image(
        painterResource(R.drawable.start_create),
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.Crop,
        contentDescription = null,
    )

    // testTagsAsResourceId exposes test tags in this column, such as the button's, as resource ids
    // for UI automation outside Compose tests.
    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(horizontal = AppTheme.dimens.screenPadding)
            .semantics { testTagsAsResourceId = true },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Kotlin's uppercase() ignores the device locale, so the title is upper-cased the same way
        // in every language setting.
        Text(
            stringResource(R.string.accept_eula_title).uppercase(),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.headlineCaps,
        )

        Spacer(Modifier.height(AppTheme.dimens.spacing20))

        DefaultButton(
            textRes = R.string.accept_eula_button,
            buttonState = ButtonState.ACTIVE,
            onClick = {
                sendAction.invoke(DataConsentState)
            },
            modifier = Modifier
                .testTag("EULA_IM_IN_BUTTON")
                .align(Alignment.CenterHorizontally)
        )

        Spacer(Modifier.height(AppTheme.dimens.spacing20))

        ClickableText(
            text = annotatedStringResource(R.string.accept_eula_terms),
            color = AppTheme.colors.textSecondary,
            textStyle = AppTheme.typography.bodyRegular.copy(
                textAlign = TextAlign.Center
            ),
            linkStyle = LinkStyle(AppTheme.colors.textSecondary),
            action = {
                sendAction.invoke(OpenUserAgreement)
            }
        )

        Spacer(Modifier.height(AppTheme.dimens.spacing20))
    }
}
