/*
 * Draws the app's button on top of Material3's Button, which here supplies only click handling,
 * enabled state, shape, border, elevation and ripple, since all its colors are transparent. The
 * two public DefaultButton overloads first resolve the label text, then derive padding, shape,
 * ripple color and elevation from the style, width, height and state. The inner ButtonContent
 * paints the real background and the content. ButtonState drives the enabled flag, the border and
 * text colors, and whether a spinner replaces the label.
 */
package app.ui.button

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button as MaterialButton
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import theme.AppTheme
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonHeight
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.ui.entity.button.ButtonState

/**
 * Runs inside the Material button, whose content padding is zero, so the background painted here
 * fills the area up to the border.
 */
@Composable
private fun ButtonContent(
    text: String,
    shape: Shape,
    buttonStyle: ButtonStyle,
    buttonState: ButtonState,
    contentPadding: PaddingValues,
    buttonHeight: ButtonHeight,
    buttonWidth: ButtonWidth,
    customBackgroundColor: Color?
) {

    // A custom color overrides the style's brush for every state, so a disabled or loading button
    // keeps the custom color too.
    val background = customBackgroundColor?.let(::SolidColor)
        ?: buttonStyle.getBackgroundByState(buttonState)

    // fillMaxHeight fills the height that DefaultButton sets from buttonHeight.getValue(). The
    // brush is clipped to the same shape as the border so the corners line up.
    val backgroundModifier = Modifier
        .fillMaxHeight()
        .background(brush = background, shape = shape)

    // The width mode picks how the background is sized: it fills the parent, takes a width
    // computed from the height, or wraps the label.
    val baseModifier = when (buttonWidth) {
        ButtonWidth.Full -> backgroundModifier.fillMaxWidth()
        ButtonWidth.Fixed -> backgroundModifier.width(buttonWidth.fixedWidth(buttonHeight = buttonHeight))
        ButtonWidth.TextSize -> backgroundModifier.wrapContentWidth()
    }
    Box(
        modifier = baseModifier
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        // While loading, a spinner replaces the label entirely, so a loading button shows no text.
        if (buttonState.isLoading()) {
            // Small buttons get the medium spacing as spinner size, and both Large and Medium use
            // the large spacing.
            val progressSize = when (buttonHeight) {
                ButtonHeight.Large -> AppTheme.dimensions.spacingLarge
                ButtonHeight.Small -> AppTheme.dimensions.spacingMedium
                ButtonHeight.Medium -> AppTheme.dimensions.spacingLarge
            }

            // The spinner uses the same state color as the label, and its track is transparent, so
            // only the moving arc shows.
            CircularProgressIndicator(
                modifier = Modifier.size(progressSize),
                color = buttonStyle.getDisabledTextColor(buttonState),
                strokeWidth = buttonHeight.getProgressStrokeWidth(),
                trackColor = Color.Transparent,
                strokeCap = StrokeCap.Butt
            )
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val buttonTextStyle = buttonHeight.getTextStyle()
                // The label is always uppercased here, whatever case the caller passes.
                Text(
                    text = text.uppercase(),
                    color = buttonStyle.getDisabledTextColor(buttonState),
                    textAlign = TextAlign.Center,
                    style = buttonTextStyle
                )
            }
        }
    }
}

/**
 * Resolves the string resource during composition and forwards every other argument unchanged to
 * the String overload.
 */
@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int,
    onClick: () -> Unit,
    buttonState: ButtonState,
    buttonWidth: ButtonWidth = ButtonWidth.Full,
    buttonHeight: ButtonHeight = ButtonHeight.Large,
    buttonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    customBackgroundColor: Color? = null
) {
    DefaultButton(
        modifier = modifier,
        text = stringResource(id = textRes),
        onClick = onClick,
        buttonState = buttonState,
        buttonWidth = buttonWidth,
        buttonHeight = buttonHeight,
        buttonStyle = buttonStyle,
        customBackgroundColor = customBackgroundColor
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    buttonState: ButtonState,
    buttonWidth: ButtonWidth = ButtonWidth.Full,
    buttonHeight: ButtonHeight = ButtonHeight.Large,
    buttonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    customBackgroundColor: Color? = null
) {

    // Only TextSize gets horizontal padding, so the wrapped label does not touch the border. Full
    // and Fixed rely on their set width instead.
    val paddingValues = when (buttonWidth) {
        ButtonWidth.TextSize -> PaddingValues(horizontal = AppTheme.dimensions.spacingMedium)
        ButtonWidth.Full -> PaddingValues(0.dp)
        ButtonWidth.Fixed -> PaddingValues(0.dp)
    }

    val shape = RoundedCornerShape(AppTheme.dimensions.cornerRadius)

    // a custom background gets a translucent ripple of the same color
    val rippleColor = customBackgroundColor?.copy(alpha = 0.3f) ?: AppTheme.colors.ripple

    // When the state is not active, Material disables the button, so onClick is not invoked.
    val isClickable = buttonState.isActive()

    // All four colors are transparent, so Material paints nothing itself and ButtonContent draws
    // the visible fill and text.
    val colors = ButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Transparent, // content colors are set separately
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Transparent
    )

    // The ripple settings apply only inside this block, so the ripple color and the overlayLight
    // alpha do not leak to sibling composables.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(color = rippleColor, rippleAlpha = AppColors.overlayLight),
        LocalIndication provides ripple()
    ) {
        // SECONDARY and TERTIARY styles get no elevation, so they cast no shadow. Every other
        // style uses Material's default elevation.
        val elevation = if (buttonStyle != ButtonStyle.SECONDARY && buttonStyle != ButtonStyle.TERTIARY) {
            ButtonDefaults.buttonElevation()
        } else {
            null
        }

        // The height is fixed on the caller's modifier. The empty contentPadding removes
        // Material's default inset, so ButtonContent applies its own paddingValues instead.
        MaterialButton(
            onClick = onClick,
            modifier = modifier.height(buttonHeight.getValue()),
            enabled = isClickable,
            shape = shape,
            colors = colors,
            elevation = elevation,
            border = BorderStroke(
                AppTheme.dimensions.borderWidth,
                buttonStyle.getBorderColor(state = buttonState)
            ),
            contentPadding = PaddingValues()
        ) {
            ButtonContent(
                text = text,
                shape = shape,
                buttonStyle = buttonStyle,
                buttonState = buttonState,
                contentPadding = paddingValues,
                buttonHeight = buttonHeight,
                buttonWidth = buttonWidth,
                customBackgroundColor = customBackgroundColor
            )
        }
    }
}
