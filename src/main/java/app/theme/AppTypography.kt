/*
 * Supplies a fixed set of named Compose text styles that all draw on one bundled font family. Each
 * constructor parameter defaults to a TextStyle built from the companion's shared fontFamily, with
 * a chosen weight, size, line height and letter spacing. Because the class is a data class, a
 * caller can replace single styles through constructor arguments or copy() and keep the other
 * defaults. Equality compares every style. The companion must be initialized before any default is
 * evaluated, and Kotlin does this when the class is first used, so the defaults never see an unset
 * family.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import us.calrivo.R

/**
 * All sizes are in sp, so they scale with the user's font-size setting. None of these styles
 * changes letter case. The Caps variants differ from their plain siblings only in their metrics.
 * For example, headline and headlineCaps are both 24sp Bold with a 28sp line height, and only the
 * letter spacing differs: 0.96sp against 1.44sp, which is 0.04em against 0.06em. Several styles
 * named Regular (bodyRegular, bodyLargeRegular, captionRegular) use FontWeight.Medium, while
 * bodyParagraphRegular uses Normal. bodyParagraphBold uses SemiBold rather than Bold. The rarity
 * labels use very wide spacing, for example 4.8sp on 16sp, which is 0.3em. tabBar sets its line
 * height equal to its 12sp font size.
 */
data class AppTypography(
    val enlarged: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 30.sp,
        lineHeight = 32.sp,
        letterSpacing = 1.44.sp
    ),
    val headlineCaps: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 28.sp,
        letterSpacing = 1.44.sp
    ),
    val headline: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.96.sp
    ),
    val titleLargeCaps: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
        letterSpacing = 1.2.sp
    ),
    val titleSmallCaps: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        letterSpacing = 1.6.sp
    ),
    val numbersBold: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.36.sp
    ),
    val bodyCaps: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        letterSpacing = 1.2.sp
    ),
    val bodyBold: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp,
        lineHeight = 16.sp,
        letterSpacing = 0.28.sp
    ),
    val bodyRegular: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 16.sp,
        letterSpacing = 0.28.sp
    ),
    val bodyParagraphRegular: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.28.sp
    ),
    val bodyLargeRegular: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.32.sp
    ),
    val bodyLargeBold: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.28.sp
    ),
    val bodyParagraphBold: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.28.sp
    ),
    val captionCaps: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 10.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.4.sp
    ),
    val tiny: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 10.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.2.sp
    ),
    val captionBold: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.36.sp
    ),
    val captionRegular: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 14.sp,
        letterSpacing = 0.24.sp
    ),
    val rarityLabelLarge: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        letterSpacing = 4.8.sp
    ),
    val rarityLabelSmall: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 10.sp,
        lineHeight = 12.sp,
        letterSpacing = 3.sp
    ),
    val buttonML: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        letterSpacing = 0.72.sp
    ),
    val buttonSBold: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 10.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.8.sp
    ),
    val buttonSRegular: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 10.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.8.sp
    ),
    val tabBar: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.24.sp
    ),
    val promotionCaps: TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        lineHeight = 32.sp,
        letterSpacing = 2.24.sp
    )
) {
    // Holds a single FontFamily instance that every AppTypography object shares, so copies and
    // overrides do not build new font lists. Companion members are in scope inside the
    // constructor, which lets the default values refer to fontFamily without a qualifier.
    companion object {
        /**
         * Pairs each bundled font resource with the weight and style it represents. Compose uses
         * these pairs to choose the file for a TextStyle. For example, enlarged asks for ExtraBold
         * with no style set, which resolves to the app_font_extrabold entry, while an italic
         * request at the same weight resolves to app_font_extrabold_italic. Every weight from Thin
         * to Black has both a Normal and an Italic entry, so any standard weight and style pair
         * finds an exact match. Removing an entry would make Compose fall back to the nearest
         * available weight instead. Changing a weight value here changes which file every style
         * that asks for that weight will use.
         */
        val fontFamily: FontFamily = FontFamily(
            listOf(
                Font(R.font.app_font_thin, FontWeight.Thin, FontStyle.Normal),
                Font(R.font.app_font_thin_italic, FontWeight.Thin, FontStyle.Italic),
                Font(R.font.app_font_extralight, FontWeight.ExtraLight, FontStyle.Normal),
                Font(R.font.app_font_extralight_italic, FontWeight.ExtraLight, FontStyle.Italic),
                Font(R.font.app_font_light, FontWeight.Light, FontStyle.Normal),
                Font(R.font.app_font_light_italic, FontWeight.Light, FontStyle.Italic),
                Font(R.font.app_font_regular, FontWeight.Normal, FontStyle.Normal),
                Font(R.font.app_font_regular_italic, FontWeight.Normal, FontStyle.Italic),
                Font(R.font.app_font_medium, FontWeight.Medium, FontStyle.Normal),
                Font(R.font.app_font_medium_italic, FontWeight.Medium, FontStyle.Italic),
                Font(R.font.app_font_semibold, FontWeight.SemiBold, FontStyle.Normal),
                Font(R.font.app_font_semibold_italic, FontWeight.SemiBold, FontStyle.Italic),
                Font(R.font.app_font_bold, FontWeight.Bold, FontStyle.Normal),
                Font(R.font.app_font_bold_italic, FontWeight.Bold, FontStyle.Italic),
                Font(R.font.app_font_extrabold, FontWeight.ExtraBold, FontStyle.Normal),
                Font(R.font.app_font_extrabold_italic, FontWeight.ExtraBold, FontStyle.Italic),
                Font(R.font.app_font_black, FontWeight.Black, FontStyle.Normal),
                Font(R.font.app_font_black_italic, FontWeight.Black, FontStyle.Italic)
            )
        )
    }
}
