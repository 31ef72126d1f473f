/*
 * Installs the app's theme values as composition locals, wraps content in a dark MaterialTheme,
 * and reads those values back. The path is one-way: invoke, Content and ThemedSurface all write
 * palette, component colours, typography and spacing into ThemedSurface's locals. The getters on
 * AppTheme then read them back for any composable inside that block. Component colours always come
 * from the single top-level DarkAppColors, so every AppTheme block shows the same colour roles.
 * Dimens is not a composition local at all: it is a plain field, made when the object is first
 * used.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.AppSpacing
import app.theme.AppTypography
import us.calrivo.coreui.compose.theme.components.AppColors
import us.calrivo.coreui.compose.theme.components.ColorWrapper

/**
 * The app's theme root: provides the palette, component colours, typography and spacing that
 * ThemedSurface reads, inside a dark MaterialTheme, then draws content on the themed surface.
 * Screens call AppTheme { ... } (or AppTheme.Content { ... }) and read the values through
 * AppTheme.colors, typography, spacing, palette and dimens.
 */
object AppTheme {

    /**
     * Palette, typography and spacing are built anew each time this function composes, while
     * component colours are always the one shared DarkAppColors instance.
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        // The provided values reach only composables inside content. A read of AppTheme.colors,
        // palette, typography or spacing outside any AppTheme block gets the locals' defaults
        // instead.
        CompositionLocalProvider(
            ThemedSurface.localPalette provides AppPalette(),
            ThemedSurface.localComponentTheme provides DarkAppColors,
            ThemedSurface.localTypography provides AppTypography(),
            ThemedSurface.localSpacing provides AppSpacing(),
        ) {
            // Only primary and background are taken from DarkAppColors: iconInteractivePrimary and
            // backgroundPrimary. Every other Material colour keeps the darkColors defaults, so
            // Material components that use other roles do not follow the app's colour set.
            MaterialTheme(colors = darkColors(primary = DarkAppColors.iconInteractivePrimary, background = DarkAppColors.backgroundPrimary)) {
                // The content is drawn inside both the providers and MaterialTheme, so it can read
                // the app's values and Material's colours alike.
                ThemedSurface.RenderSurface(content)
            }
        }
    }

    /**
     * Content only forwards to invoke; nesting one AppTheme block inside another repeats the
     * providers with values of the same kinds.
     */
    @Composable
    fun Content(content: @Composable () -> Unit) = invoke(content)

    /** Same as [invoke]: fragments write `AppTheme.ThemedSurface { ... }`. */
    @Composable
    fun ThemedSurface(content: @Composable () -> Unit) = invoke(content)

    val colors: AppColors
        @Composable get() = ThemedSurface.componentTheme
    /**
     * Second name for colors: both return the same provided AppColors.
     */
    val colorScheme: AppColors
        @Composable get() = colors
    /**
     * The AppPalette provided by the nearest invoke, which ThemedSurface reads back; TabLayout
     * picks its surface colours from it.
     */
    val palette: AppPalette
        @Composable get() = ThemedSurface.palette
    /**
     * The AppTypography provided by the nearest invoke; text styles such as bodyRegular are read
     * from it.
     */
    val typography: AppTypography
        @Composable get() = ThemedSurface.typography
    /**
     * The AppSpacing provided by the nearest invoke; paddings such as small are read from it.
     */
    val spacing: AppSpacing
        @Composable get() = ThemedSurface.spacing

    // Screen sizes do not change with the colour theme, so one set serves both names.
    val dimens: AppDimens = AppDimens()
    /**
     * Returns the same instance as dimens. Because dimens is a plain field and not a composition
     * local, both names can also be read outside composition.
     */
    val dimensions: AppDimens get() = dimens
}

/** The app's dark colour roles, the ones AppTheme provides. */
val DarkAppColors = AppColors(
    transparent = Color(0x00000000),
    backgroundPrimary = Color(0xFF15161A),
    backgroundPrimaryTransparent = Color(0xCC15161A),
    backgroundSecondary = Color(0xFF1E1F24),
    backgroundSecondaryTransparent = Color(0xCC15161A),
    backgroundTertiary = Color(0xFF2C2D33),
    backgroundOverlay = Color(0x33FFFFFF),
    secondaryScreenBackground = ColorWrapper.Gradient(listOf(Color(0xFF1E1F24), Color(0xFF15161A))),
    textPrimary = Color(0xFFFFFFFF),
    textSecondary = Color(0xFFA3A5AD),
    textDisabled = Color(0xFF5A5B63),
    textInverted = Color(0xFF15161A),
    textInteractive = Color(0xFF8C7BFF),
    textNegative = Color(0xFFFF4D4D),
    iconPrimary = Color(0xFFFFFFFF),
    iconSecondary = Color(0xFFA3A5AD),
    iconDisabled = Color(0xFF5A5B63),
    iconInverted = Color(0xFF15161A),
    iconInteractivePrimary = Color(0xFF8C7BFF),
    iconInteractiveSecondary = Color(0xFFA3A5AD),
    iconNegative = Color(0xFFFF4D4D),
    buttonPrimary = ColorWrapper.Solid(Color(0xFF7B5CFF)),
    buttonSecondary = ColorWrapper.Solid(Color(0xFF2C2D33)),
    buttonTertiary = ColorWrapper.Solid(Color(0xFF2C2D33)),
    buttonLavender = ColorWrapper.Solid(Color(0xFF7B5CFF)),
    buttonOrange = ColorWrapper.Solid(Color(0xFFFF9F43)),
    buttonPrimaryDisabled = ColorWrapper.Solid(Color(0xFF5A5B63)),
    buttonSecondaryDisabled = ColorWrapper.Solid(Color(0xFF5A5B63)),
    buttonTertiaryDisabled = ColorWrapper.Solid(Color(0xFF5A5B63)),
    buttonLavenderDisabled = ColorWrapper.Solid(Color(0xFF5A5B63)),
    buttonOrangeDisabled = ColorWrapper.Solid(Color(0xFF5A5B63)),
    buttonNegative = ColorWrapper.Solid(Color(0xFFFF4D4D)),
    buttonFollow = ColorWrapper.Solid(Color(0xFF2C2D33)),
    buttonLogout = ColorWrapper.Solid(Color(0xFF2C2D33)),
    buttonExtraPink = ColorWrapper.BackgroundContentStroke(ColorWrapper.Solid(Color(0xFFFF4F8B)), ColorWrapper.Solid(Color(0xFFFFFFFF)), ColorWrapper.Solid(Color(0xFFFF4F8B))),
    buttonExtraAquamarine = ColorWrapper.BackgroundContentStroke(ColorWrapper.Solid(Color(0xFF2ED3C6)), ColorWrapper.Solid(Color(0xFFFFFFFF)), ColorWrapper.Solid(Color(0xFF2ED3C6))),
    buttonExtraLilac = ColorWrapper.BackgroundContentStroke(ColorWrapper.Solid(Color(0xFF7B5CFF)), ColorWrapper.Solid(Color(0xFFFFFFFF)), ColorWrapper.Solid(Color(0xFF7B5CFF))),
    buttonHelp = ColorWrapper.BackgroundContentStroke(ColorWrapper.Solid(Color(0xFF2C2D33)), ColorWrapper.Solid(Color(0xFFFFFFFF)), ColorWrapper.Solid(Color(0xFF2C2D33))),
    chipSelected = ColorWrapper.Solid(Color(0xFF7B5CFF)),
    chipDefault = ColorWrapper.Solid(Color(0xFF2C2D33)),
    chipDonateSelected = ColorWrapper.Solid(Color(0xFF7B5CFF)),
    chipDonateDefault = ColorWrapper.Solid(Color(0xFF2C2D33)),
    infoBackground = ColorWrapper.Gradient(listOf(Color(0xFF15161A), Color(0xFF15161A))),
    successBackground = ColorWrapper.Gradient(listOf(Color(0xFF3DD68C), Color(0xFF15161A))),
    negativeBackground = ColorWrapper.Gradient(listOf(Color(0xFFFF4D4D), Color(0xFF15161A))),
    strokeDefault = Color(0xFF3A3B42),
    strokeSelected = Color(0xFF3A3B42),
    strokeDisabled = Color(0xFF5A5B63),
    strokeNegative = Color(0xFFFF4D4D),
    inputDefault = Color(0xFF3A3B42),
    inputNonDefault = Color(0xFF3A3B42),
    inputBorder = Color(0xFF3A3B42),
    controlOffBackground = ColorWrapper.Gradient(listOf(Color(0xFF15161A), Color(0xFF15161A))),
    controlOnBackground = ColorWrapper.BackgroundContentStroke(ColorWrapper.Solid(Color(0xFF15161A)), ColorWrapper.Solid(Color(0xFFFFFFFF)), ColorWrapper.Solid(Color(0xFF15161A))),
    controlOffDisabledBackground = ColorWrapper.Gradient(listOf(Color(0xFF5A5B63), Color(0xFF15161A))),
    controlOnDisabledBackground = ColorWrapper.Gradient(listOf(Color(0xFF5A5B63), Color(0xFF15161A))),
    controlOffContent = Color(0xFFFFFFFF),
    controlOnContent = Color(0xFFFFFFFF),
    controlOffDisabledContent = Color(0xFF5A5B63),
    controlOnDisabledContent = Color(0xFF5A5B63),
    sliderThumbColor = Color(0xFF2C2D33),
    sliderActiveTrackColor = Color(0xFF7B5CFF),
    sliderTrackColor = Color(0xFF2C2D33),
    chipSelectedColor = Color(0xFF7B5CFF),
    chipUnSelectedColor = Color(0xFF7B5CFF),
    chipTextSelectedColor = Color(0xFF7B5CFF),
    chipTextUnSelectedColor = Color(0xFF7B5CFF),
    cellTransparentActive = ColorWrapper.Solid(Color(0xCC15161A)),
    cellTransparentInactive = ColorWrapper.Solid(Color(0xCC15161A)),
    cellSecondaryActive = ColorWrapper.Solid(Color(0xFF7B5CFF)),
    cellSecondaryInactive = ColorWrapper.Solid(Color(0xFF7B5CFF)),
    white = Color(0xFFFFFFFF),
    divider = Color(0xFF3A3B42),
    badge = Color(0xFFFF4F8B),
    skeleton = Color(0x33FFFFFF),
    accentSecondary = Color(0xFFFF4F8B),
    accentContrast = Color(0xFFFF4F8B),
    accentLilac = Color(0xFFFF4F8B),
    passwordWeak = Color(0xFFFF4D4D),
    passwordMedium = Color(0xFFFFB547),
    passwordStrong = Color(0xFF3DD68C),
    black = Color(0xFF000000),
    purple = Color(0xFF7B5CFF),
    lavanderGradient = ColorWrapper.Gradient(listOf(Color(0xFF7B5CFF), Color(0xFF15161A))),
    swipeEdit = Color(0xFF2C2D33),
    swipeDelete = Color(0xFFFF4D4D),
    swipeComplain = Color(0xFF2C2D33),
    topProfileGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    bottomProfileGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    bottomReferralGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    secondaryBackgroundBottomGradient = ColorWrapper.Gradient(listOf(Color(0xFF1E1F24), Color(0xFF15161A))),
    paginationDotsActive = Color(0xFF7B5CFF),
    paginationDotsInactive = Color(0xFF7B5CFF),
    progressDefault = Color(0xFF2C2D33),
    cursor = Color(0xFFFFFFFF),
    violetGradient = ColorWrapper.Gradient(listOf(Color(0xFF7B5CFF), Color(0xFF15161A))),
    tealGradient = ColorWrapper.Gradient(listOf(Color(0xFF2ED3C6), Color(0xFF15161A))),
    assetCardBorderGradient = ColorWrapper.Gradient(listOf(Color(0xFF3A3B42), Color(0xFF15161A))),
    assetCardBottomGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    glassesCardNextButtonGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    dailyRewardCardGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    equippedCardRootGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    bottomSheetDrawer = Color(0xFF2C2D33),
    blueGradient = ColorWrapper.Gradient(listOf(Color(0xFF3D8BFF), Color(0xFF15161A))),
    record = Color(0xFFFF4D4D),
    pinkAngle = ColorWrapper.Gradient(listOf(Color(0xFFFF4F8B), Color(0xFF15161A))),
    pinkHorizontal = ColorWrapper.Gradient(listOf(Color(0xFFFF4F8B), Color(0xFF15161A))),
    backgroundCard = ColorWrapper.Gradient(listOf(Color(0xFF15161A), Color(0xFF15161A))),
    shadow = Color(0xFF000000),
    ripple = Color(0x33FFFFFF),
    offerBottomGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    modleStroke = Color(0xFF3A3B42),
    easy = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
    legacyLightBackground = Color(0xFF15161A),
    itemsLeftGradient = ColorWrapper.Gradient(listOf(Color(0xFF2C2D33), Color(0xFF15161A))),
)
