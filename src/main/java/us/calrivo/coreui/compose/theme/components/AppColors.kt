/*
 * Holds one theme's complete colour palette as an immutable Kotlin data class. Screens read
 * colours from it by role instead of by literal value. Most roles are plain Compose `Color`
 * values. Others are `ColorWrapper` variants (`Solid`, `Gradient` or `BackgroundContentStroke`),
 * so each role fixes which kind of paint its consumers receive. The properties at the end of the
 * class are computed from stored roles, so they follow any change to those roles and need no
 * constructor argument of their own.
 */
package us.calrivo.coreui.compose.theme.components

import androidx.compose.ui.graphics.Color

/**
 * Every constructor parameter is required and has no default, so adding a role means updating
 * every place that builds an `AppColors`. The generated `equals`, `hashCode`, `toString` and
 * `copy` cover only these constructor values. The derived getters in the body are left out of all
 * four, because Kotlin generates them only from the primary constructor. Two palettes that differ
 * only in what a getter would return therefore cannot exist: the getters hold no state.
 */
data class AppColors(
    val transparent: Color,
    val backgroundPrimary: Color,
    val backgroundPrimaryTransparent: Color,
    val backgroundSecondary: Color,
    val backgroundSecondaryTransparent: Color,
    val backgroundTertiary: Color,
    val backgroundOverlay: Color,
    val secondaryScreenBackground: ColorWrapper.Gradient,
    val textPrimary: Color,
    val textSecondary: Color,
    val textDisabled: Color,
    val textInverted: Color,
    val textInteractive: Color,
    val textNegative: Color,
    val iconPrimary: Color,
    val iconSecondary: Color,
    val iconDisabled: Color,
    val iconInverted: Color,
    val iconInteractivePrimary: Color,
    val iconInteractiveSecondary: Color,
    val iconNegative: Color,
    val buttonPrimary: ColorWrapper.Solid,
    val buttonSecondary: ColorWrapper.Solid,
    val buttonTertiary: ColorWrapper.Solid,
    val buttonLavender: ColorWrapper.Solid,
    val buttonOrange: ColorWrapper.Solid,
    val buttonPrimaryDisabled: ColorWrapper.Solid,
    val buttonSecondaryDisabled: ColorWrapper.Solid,
    val buttonTertiaryDisabled: ColorWrapper.Solid,
    val buttonLavenderDisabled: ColorWrapper.Solid,
    val buttonOrangeDisabled: ColorWrapper.Solid,
    val buttonNegative: ColorWrapper.Solid,
    val buttonFollow: ColorWrapper.Solid,
    val buttonLogout: ColorWrapper.Solid,
    val buttonExtraPink: ColorWrapper.BackgroundContentStroke,
    val buttonExtraAquamarine: ColorWrapper.BackgroundContentStroke,
    val buttonExtraLilac: ColorWrapper.BackgroundContentStroke,
    val buttonHelp: ColorWrapper.BackgroundContentStroke,
    val chipSelected: ColorWrapper.Solid,
    val chipDefault: ColorWrapper.Solid,
    val chipDonateSelected: ColorWrapper.Solid,
    val chipDonateDefault: ColorWrapper.Solid,
    val infoBackground: ColorWrapper.Gradient,
    val successBackground: ColorWrapper.Gradient,
    val negativeBackground: ColorWrapper.Gradient,
    val strokeDefault: Color,
    val strokeSelected: Color,
    val strokeDisabled: Color,
    val strokeNegative: Color,
    val inputDefault: Color,
    val inputNonDefault: Color,
    val inputBorder: Color,
    val controlOffBackground: ColorWrapper.Gradient,
    val controlOnBackground: ColorWrapper.BackgroundContentStroke,
    val controlOffDisabledBackground: ColorWrapper.Gradient,
    val controlOnDisabledBackground: ColorWrapper.Gradient,
    val controlOffContent: Color,
    val controlOnContent: Color,
    val controlOffDisabledContent: Color,
    val controlOnDisabledContent: Color,
    val sliderThumbColor: Color,
    val sliderActiveTrackColor: Color,
    val sliderTrackColor: Color,
    val chipSelectedColor: Color,
    val chipUnSelectedColor: Color,
    val chipTextSelectedColor: Color,
    val chipTextUnSelectedColor: Color,
    val cellTransparentActive: ColorWrapper.Solid,
    val cellTransparentInactive: ColorWrapper.Solid,
    val cellSecondaryActive: ColorWrapper.Solid,
    val cellSecondaryInactive: ColorWrapper.Solid,
    val white: Color,
    val divider: Color,
    val badge: Color,
    val skeleton: Color,
    val accentSecondary: Color,
    val accentContrast: Color,
    val accentLilac: Color,
    val passwordWeak: Color,
    val passwordMedium: Color,
    val passwordStrong: Color,
    val black: Color,
    val purple: Color,
    val lavanderGradient: ColorWrapper.Gradient,
    val swipeEdit: Color,
    val swipeDelete: Color,
    val swipeComplain: Color,
    val topProfileGradient: ColorWrapper.Gradient,
    val bottomProfileGradient: ColorWrapper.Gradient,
    val bottomReferralGradient: ColorWrapper.Gradient,
    val secondaryBackgroundBottomGradient: ColorWrapper.Gradient,
    val paginationDotsActive: Color,
    val paginationDotsInactive: Color,
    val progressDefault: Color,
    val cursor: Color,
    val violetGradient: ColorWrapper.Gradient,
    val tealGradient: ColorWrapper.Gradient,
    val assetCardBorderGradient: ColorWrapper.Gradient,
    val assetCardBottomGradient: ColorWrapper.Gradient,
    val glassesCardNextButtonGradient: ColorWrapper.Gradient,
    val dailyRewardCardGradient: ColorWrapper.Gradient,
    val equippedCardRootGradient: ColorWrapper.Gradient,
    val bottomSheetDrawer: Color,
    val blueGradient: ColorWrapper.Gradient,
    val record: Color,
    val pinkAngle: ColorWrapper.Gradient,
    val pinkHorizontal: ColorWrapper.Gradient,
    val backgroundCard: ColorWrapper.Gradient,
    val shadow: Color,
    val ripple: Color,
    val offerBottomGradient: ColorWrapper.Gradient,
    val modleStroke: Color,
    val easy: ColorWrapper.Gradient,
    val legacyLightBackground: Color,
    val itemsLeftGradient: ColorWrapper.Gradient,
) {
    // PIN keypad keys: a secondary button fill carrying the digit in the primary text colour.
    val buttonBackground: Color get() = buttonSecondary.color
    // Each access to `digitText` reads `textPrimary` again, so a copied palette keeps the two in
    // step. For example, `copy(textPrimary = c).digitText` returns `c` without any extra argument.
    // `headerTextColor` below behaves the same way, so one change to `textPrimary` moves keypad
    // digits and section headers together.
    val digitText: Color get() = textPrimary
    // PIN circles: entered and empty slots in the accent gradient, the error ring in the negative colour.
    val accentGradient: ColorWrapper.Gradient get() = pinkHorizontal
    // The error ring reads `iconNegative`, not `textNegative` or `strokeNegative`. Only a change
    // to `iconNegative` moves the ring's colour. For example, `copy(iconNegative =
    // red).errorColor` is `red`, while changing `strokeNegative` leaves the ring as it was.
    // `accentGradient` just above works the same way: it returns the stored `pinkHorizontal`
    // gradient itself, so a palette built with a different `pinkHorizontal` also changes the PIN
    // circles.
    val errorColor: Color get() = iconNegative
    // Section headers are drawn in the primary text colour.
    val headerTextColor: Color get() = textPrimary
    // Interactive icons (navigation bar buttons) use the interactive icon colour.
    val interactivePrimary: Color get() = iconInteractivePrimary
}
