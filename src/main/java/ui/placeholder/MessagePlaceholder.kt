/*
 * Draws a top-aligned, horizontally centered placeholder column from optional parts: an image, an
 * uppercased title, a message and one secondary action button. Each part appears only when its
 * argument is non-null, always in that order. The resource-id variant turns string ids into text
 * and passes everything to the string-based composable, so the layout is defined in one place.
 */
package ui.placeholder

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.button.DefaultButton
import kotlin.Pair
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

/**
 * title and painterRes have no defaults, so callers must pass them, even as null. If every
 * argument is null, only the padded empty column remains.
 */
@Composable
fun MessagePlaceholder(
    title: String?,
    message: String? = null,
    isFillMaxHeight: Boolean = true,
    buttonPair: Pair<String, () -> Unit>? = null,
    @DrawableRes painterRes: Int?,
) {
    // composed adds fillMaxHeight only when isFillMaxHeight is true, and otherwise leaves the
    // modifier unchanged so the column wraps its content. Padding comes after sizing, so it insets
    // the content within the filled area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .composed { if (isFillMaxHeight) fillMaxHeight() else this }
            .padding(AppTheme.dimens.screenPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        painterRes?.let {
            // With a null contentDescription, accessibility services treat the image as
            // decorative.
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier
                    .height(AppTheme.dimens.imageSize)
                    .padding(bottom = AppTheme.dimens.imageSpacing)
            )
        }
        title?.let {
            // The title is uppercased before display, so "No items" shows as "NO ITEMS".
            Text(
                text = it.uppercase(),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyLargeBold
            )
        }
        message?.let {
            // The top padding separates the message from the title, and it is applied even when no
            // title is shown.
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = AppTheme.dimens.textSpacing),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyRegular
            )
        }
        // first is the button label and second is the click callback. The button is always ACTIVE,
        // fixed-width and SECONDARY.
        buttonPair?.let {
            val string = it.first
            val onClick = it.second
            Spacer(modifier = Modifier.height(AppTheme.dimens.screenPadding))
            DefaultButton(
                text = string,
                onClick = onClick,
                buttonState = ButtonState.ACTIVE,
                buttonWidth = ButtonWidth.Fixed,
                buttonStyle = ButtonStyle.SECONDARY
            )
        }
    }
}

/**
 * isFillMaxHeight is not a parameter here, so this variant always uses the default of true. Only
 * title and message are resource ids, and the button label is already a String.
 */
@Composable
fun MessagePlaceholderRes(
    @StringRes title: Int?,
    @StringRes message: Int? = null,
    buttonPair: Pair<String, () -> Unit>? = null,
    @DrawableRes painterRes: Int? = null,
) {
    MessagePlaceholder(
        title = title?.let { stringResource(it) },
        message = message?.let { stringResource(it) },
        buttonPair = buttonPair,
        painterRes = painterRes
    )
}
