/*
 * Each read of colors or typography builds a new wrapper around whatever ThemedSurface supplies at
 * that moment, and every property inside is a getter computed on access, so nothing is cached and
 * a theme switch shows up at the next read. Shapes, by contrast, is one fixed instance with
 * constant sizes. Button and cell colours all pass through one private helper that turns a
 * background brush, a content colour and a stroke brush into a BackgroundContentStroke; the
 * rounded-button colours are single Solid values instead.
 */
package bc0

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import theme.ThemedSurface
import us.calrivo.coreui.compose.theme.components.AppColors
import us.calrivo.coreui.compose.theme.components.ColorWrapper
import us.calrivo.coreui.compose.theme.components.ColorWrapper.BackgroundContentStroke
import us.calrivo.coreui.compose.theme.components.ColorWrapper.Solid

/**
 * Colours, sizes and text styles of the UI kit's buttons and cells, derived from the colour roles
 * and type styles the current theme provides, so they follow AppTheme.
 */
object ThemeTokens {
    /**
     * It is a composable getter because it reads ThemedSurface.componentTheme, so it can only be
     * read from composable code; each read wraps the current roles in a new Colors.
     */
    val colors: Colors
        @Composable get() = Colors(ThemedSurface.componentTheme)
    /**
     * It holds only constants, so one shared instance serves every theme.
     */
    val shapes: Shapes = Shapes()
    val typography: Typography
        @Composable get() = Typography(ThemedSurface.typography)

    /**
     * Every value is derived from [roles] on each access; for example, mainButtonPrimaryColors
     * gives BackgroundContentStroke(buttonPrimary, Solid(textPrimary), buttonPrimary).
     */
    class Colors(private val roles: AppColors) {
        val mainButtonPrimaryColors: BackgroundContentStroke
            get() = button(roles.buttonPrimary, roles.textPrimary, roles.buttonPrimary)
        val mainButtonPrimaryDisableColors: BackgroundContentStroke
            get() = button(roles.buttonPrimaryDisabled, roles.textDisabled, roles.buttonPrimaryDisabled)
        val mainButtonSecondaryColors: BackgroundContentStroke
            get() = button(roles.buttonSecondary, roles.textPrimary, roles.buttonSecondary)
        val mainButtonSecondaryDisableColors: BackgroundContentStroke
            get() = button(roles.buttonSecondaryDisabled, roles.textDisabled, roles.buttonSecondaryDisabled)
        // Unlike the primary and secondary sets, the stroke here is the default stroke colour
        // rather than the fill brush, which gives the tertiary button a visible outline.
        val mainButtonTertiaryColors: BackgroundContentStroke
            get() = button(roles.buttonTertiary, roles.textPrimary, Solid(roles.strokeDefault))
        val mainButtonTertiaryLilacColors: BackgroundContentStroke
            get() = button(roles.buttonLavender, roles.textPrimary, roles.buttonLavender)
        // The disabled tertiary button keeps the outline, using the disabled stroke colour.
        val mainButtonTertiaryDisableColors: BackgroundContentStroke
            get() = button(roles.buttonTertiaryDisabled, roles.textDisabled, Solid(roles.strokeDisabled))
        val mainButtonDeleteColors: BackgroundContentStroke
            get() = button(roles.buttonNegative, roles.textPrimary, roles.buttonNegative)

        // Pink, aquamarine and lilac take only the colour of their role and wrap it in a new
        // Solid, while amber returns the role's own Solid unchanged.
        val roundedButtonColorsPink: Solid get() = Solid(roles.buttonExtraPink.color)
        val roundedButtonColorsAmber: Solid get() = roles.buttonOrange
        val roundedButtonColorsAquaMarine: Solid get() = Solid(roles.buttonExtraAquamarine.color)
        val roundedButtonColorsLilac: Solid get() = Solid(roles.buttonExtraLilac.color)

        // Selected cells take the selected stroke, the alternate (unselected) ones the default.
        val cellAccentTransparentColors: BackgroundContentStroke
            get() = button(roles.cellTransparentActive, roles.textPrimary, Solid(roles.strokeSelected))
        val cellSecondaryColors: BackgroundContentStroke
            get() = button(roles.cellSecondaryActive, roles.textPrimary, Solid(roles.strokeSelected))
        val cellAltAccentTransparentColors: BackgroundContentStroke
            get() = button(roles.cellTransparentInactive, roles.textSecondary, Solid(roles.strokeDefault))
        val cellAltSecondaryColors: BackgroundContentStroke
            get() = button(roles.cellSecondaryInactive, roles.textSecondary, Solid(roles.strokeDefault))

        // Only the content colour is wrapped in Solid; the background and stroke brushes are
        // passed through as they are. When the same brush is given for both, as in the primary
        // set, the stroke matches the fill.
        private fun button(background: ColorWrapper.Brush, content: androidx.compose.ui.graphics.Color, stroke: ColorWrapper.Brush) =
            BackgroundContentStroke(background, Solid(content), stroke)
    }

    /** Heights and widths of buttons, and the stroke widths of their progress indicators. */
    class Shapes {
        /**
         * Button heights run 36, 44, 56 and 64 dp; the two widths and the two thinner values
         * follow.
         */
        val small: Dp = 36.dp
        val medium: Dp = 44.dp
        val giant: Dp = 56.dp
        val large: Dp = 64.dp
        val buttonWidth: Dp = 160.dp
        val buttonWidthSmall: Dp = 120.dp
        val barButton: Dp = 3.dp
        val circuit: Dp = 2.dp
    }

    /**
     * Both styles are read from [styles] on each access, so they follow the typography currently
     * provided.
     */
    class Typography(private val styles: AppTypography) {
        val mainButtonFontMedium: TextStyle get() = styles.buttonML
        val mainButtonFontSmall: TextStyle get() = styles.buttonSBold
    }
}
