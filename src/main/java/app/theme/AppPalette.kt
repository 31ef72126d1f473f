package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Base colours and sizes of the app's theme, read through ThemedSurface.palette. Every property has
 * a default, so AppPalette() gives the full set and callers override single values by name.
 */
data class AppPalette(
    val background: Color = Color(0xFF15161A),
    val borderShadow: Color = Color(0x33000000),
    val borderWidth: Dp = 1.dp,
    val bottomPadding: Dp = 16.dp,
    val buttonCornerRadius: Dp = 24.dp,
    val buttonHeight: Dp = 48.dp,
    val contentPadding: Dp = 16.dp,
    val controlItemText: Color = Color(0xFFFFFFFF),
    val cornerRadius: Dp = 12.dp,
    val dialogBackground: Color = Color(0xFF1E1F24),
    val disabled: Color = Color(0xFF3A3B42),
    val disabledSecondary: Color = Color(0xFF2C2D33),
    val dividerHeight: Dp = 1.dp,
    val drawer: Color = Color(0xFF3A3B42),
    val fieldCornerRadius: Dp = 12.dp,
    val fieldHeight: Dp = 48.dp,
    val fieldPadding: Dp = 12.dp,
    val headerPadding: Dp = 16.dp,
    val horizontalPadding: Dp = 16.dp,
    val iconAccent: Color = Color(0xFFFF4F8B),
    val iconButtonSize: Dp = 40.dp,
    val iconPrimary: Color = Color(0xFFFFFFFF),
    val iconSecondary: Color = Color(0xFFA3A5AD),
    val iconSize: Dp = 24.dp,
    val iconSpacing: Dp = 8.dp,
    val iconTint: Color = Color(0xFFFFFFFF),
    val indicatorSize: Dp = 8.dp,
    val inputHeight: Dp = 48.dp,
    val labelColor: Color = Color(0xFFA3A5AD),
    val largeSpacing: Dp = 24.dp,
    val link: Color = Color(0xFF8C7BFF),
    val mediumSpacing: Dp = 16.dp,
    val onSurfaceVariant: Color = Color(0xFFA3A5AD),
    val overlay: Color = Color(0x99000000),
    val plainButtonContent: Color = Color(0xFFFFFFFF),
    val playbackIcon: Color = Color(0xFFFFFFFF),
    val primary: Color = Color(0xFF7B5CFF),
    val ripple: Color = Color(0xFFFFFFFF),
    val secondary: Color = Color(0xFF2C2D33),
    val sliderTrackHeight: Dp = 4.dp,
    val smallSpacing: Dp = 4.dp,
    val spacing: Dp = 8.dp,
    val spacingLarge: Dp = 24.dp,
    val spacingMedium: Dp = 16.dp,
    val spacingSmall: Dp = 8.dp,
    val surface: Color = Color(0xFF1E1F24),
    val tabBarIconUnselected: Color = Color(0xFFA3A5AD),
    val tabBarLabel: Color = Color(0xFFFFFFFF),
    val tabRowHeight: Dp = 48.dp,
    val tabSpacing: Dp = 8.dp,
    val textColor: Color = Color(0xFFFFFFFF),
    val textHint: Color = Color(0xFF6E7079),
    val textPrimary: Color = Color(0xFFFFFFFF),
    val textSecondary: Color = Color(0xFFA3A5AD),
    val topInset: Dp = 24.dp,
    val volume: Color = Color(0xFFFFFFFF),
    val iconPadding: Dp = 12.dp,
    // PIN screen: inset of each 40dp circle, and the fixed message box under the circles.
    val circlePadding: Dp = 4.dp,
    val messageBoxHeight: Dp = 48.dp,
    val messageHorizontalPadding: Dp = 16.dp,
    val messageSpacing: Dp = 8.dp,
    // Gaps around a section header: the small one above it, the larger one before the content.
    val itemSpacing: Dp = 8.dp,
    val sectionSpacing: Dp = 24.dp,
    // Width of each action button revealed behind a swiped comment row.
    val actionButtonWidth: Dp = 72.dp,
)
