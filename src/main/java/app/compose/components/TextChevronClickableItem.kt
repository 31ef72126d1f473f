/*
 * Draws a full-width row that runs a callback on click and shows an optional leading image, the
 * text, and an optional trailing icon that defaults to a chevron. The overload that takes a string
 * resource id resolves it with stringResource and hands every argument to the String overload,
 * which builds the whole layout inside AppTheme.Content.
 */
package app.compose.components

import us.calrivo.R

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import modifiers.itemClickable
import spacers.HorizontalSpacer
import theme.AppTheme

/**
 * Defaults textColor to the theme's primary text colour and leftIconRes to null. The String
 * overload makes callers pass both.
 */
@Composable
fun TextChevronClickableItem(
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit,
    @StringRes text: Int,
    textColor: Color = AppTheme.colors.textPrimary,
    @DrawableRes leftIconRes: Int? = null,
    @DrawableRes rightIconRes: Int? = R.drawable.ic_chevron_right,
) {
    TextChevronClickableItem(
        modifier = modifier,
        onItemClick = onItemClick,
        text = stringResource(text),
        textColor = textColor,
        leftIconRes = leftIconRes,
        rightIconRes = rightIconRes,
    )
}

/**
 * Passing null for rightIconRes removes the trailing icon and its spacer, while the default shows
 * the chevron.
 */
@Composable
fun TextChevronClickableItem(
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit,
    text: String,
    textColor: Color,
    @DrawableRes leftIconRes: Int?,
    @DrawableRes rightIconRes: Int? = R.drawable.ic_chevron_right,
) {
    AppTheme.Content {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(AppTheme.dimens.itemPadding)
                .itemClickable(onItemClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading image and the spacer after it appear together only when leftIconRes is
            // non-null. The image is drawn untinted, unlike the trailing Icon.
            leftIconRes?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(AppTheme.dimens.imageSize),
                )
                HorizontalSpacer(AppTheme.dimens.iconSpacing)
            }
            // Weight 1f gives the text all the width the icons leave over, so the trailing icon
            // stays at the row's end.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = textColor,
                style = AppTheme.typography.bodyRegular,
            )
            rightIconRes?.let {
                HorizontalSpacer(AppTheme.dimens.iconSpacing)
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(AppTheme.dimens.iconSize),
                    tint = AppTheme.colors.iconPrimary,
                )
            }
        }
    }
}
