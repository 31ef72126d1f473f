/*
 * Gives composables access to the app's palette, component colors, typography and spacing through
 * static composition locals. It also wraps content in a surface that provides a ripple and full
 * content alpha. Each local throws if it is read before an ancestor provides it, so RenderSurface
 * must itself run inside a scope that already provides all four. The getter functions and the
 * properties read the same locals, while dimens and shapes do not come from locals.
 */
package theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.luminance
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.AppSpacing
import app.theme.AppTypography
import app.theme.AppColors as RippleAlphas
import app.theme.AppShapes
import us.calrivo.coreui.compose.theme.components.AppColors

object ThemedSurface {
    /**
     * A static composition local suits values that rarely change. Providing a new value recomposes
     * the whole subtree instead of tracking individual readers.
     */
    val localPalette: ProvidableCompositionLocal<AppPalette> =
        staticCompositionLocalOf { error("AppPalette is not provided") }
    val localComponentTheme: ProvidableCompositionLocal<AppColors> =
        staticCompositionLocalOf { error("AppColors is not provided") }
    val localTypography: ProvidableCompositionLocal<AppTypography> =
        staticCompositionLocalOf { error("AppTypography is not provided") }
    val localSpacing: ProvidableCompositionLocal<AppSpacing> =
        staticCompositionLocalOf { error("AppSpacing is not provided") }

    @Composable
    fun getComponentTheme(): AppColors = localComponentTheme.current

    @Composable
    fun getPalette(): AppPalette = localPalette.current

    @Composable
    fun getTypography(): AppTypography = localTypography.current

    @Composable
    fun getSpacing(): AppSpacing = localSpacing.current

    // The same four locals read as properties, the form most callers use.
    val componentTheme: AppColors
        @Composable @JvmName("componentTheme") get() = localComponentTheme.current
    val colors: AppColors
        /**
         * colors and componentTheme both read localComponentTheme, so they always return the same
         * value.
         */
        @Composable @JvmName("colors") get() = localComponentTheme.current
    /**
     * This getter is not composable because dimens comes from AppTheme rather than a composition
     * local, so it can be read outside composition.
     */
    val dimens: AppDimens get() = AppTheme.dimens
    val palette: AppPalette
        @Composable @JvmName("palette") get() = localPalette.current
    val typography: AppTypography
        @Composable @JvmName("typography") get() = localTypography.current
    val spacing: AppSpacing
        @Composable @JvmName("spacing") get() = localSpacing.current

    // Shapes do not change with the colour theme, so one set serves every screen.
    internal val shapes: AppShapes = AppShapes()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun RenderSurface(content: @Composable () -> Unit) {
        // ripple() is called during composition so that LocalIndication below receives the
        // Material3 ripple.
        val indication = ripple()
        val iconPrimaryColor = getComponentTheme().iconPrimary
        val isLight = MaterialTheme.colors.isLight
        // A luminance above 0.5 counts as a light icon color. For example, white has luminance 1.0
        // and is light, while black has 0.0 and is dark.
        val isIconPrimaryLight = iconPrimaryColor.luminance() > 0.5f

        // Light themes pick the ripple alpha by the contrast of the icon color
        val rippleAlpha =
            if (isLight) {
                if (isIconPrimaryLight) {
                    RippleAlphas.overlayStrong
                } else {
                    RippleAlphas.overlayMedium
                }
            } else {
                // Dark themes use overlayLight whatever the icon color is.
                RippleAlphas.overlayLight
            }

        // The four theme locals are provided again with their current values, so they pass
        // unchanged to content. The ripple configuration pairs the primary icon color with the
        // alpha chosen above.
        CompositionLocalProvider(
            localPalette provides localPalette.current,
            localTypography provides localTypography.current,
            localComponentTheme provides localComponentTheme.current,
            localSpacing provides localSpacing.current,
            LocalContentAlpha provides ContentAlpha.high,
            LocalIndication provides indication,
            LocalRippleConfiguration provides RippleConfiguration(iconPrimaryColor, rippleAlpha),
            content = content

        )
    }
}
