package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing of the app's theme, with the text styles laid out against it, read through
 * ThemedSurface.spacing. Text styles default to the matching AppTypography style.
 */
data class AppSpacing(
    val contentPadding: Dp = 16.dp,
    val dialogBottomPadding: Dp = 24.dp,
    val dialogCornerRadius: Dp = 16.dp,
    val dialogHorizontalPadding: Dp = 24.dp,
    val dialogItemSpacing: Dp = 12.dp,
    val dialogTopPadding: Dp = 24.dp,
    val dragHandleWidth: Dp = 32.dp,
    val elementGap: Dp = 8.dp,
    val horizontalPadding: Dp = 16.dp,
    val iconEndPadding: Dp = 8.dp,
    val iconSize: Dp = 24.dp,
    val iconSpacing: Dp = 8.dp,
    val imageSize: Dp = 48.dp,
    val itemHorizontalPadding: Dp = 16.dp,
    val itemSpacing: Dp = 8.dp,
    val itemVerticalPadding: Dp = 12.dp,
    val l: Dp = 16.dp,
    val medium: Dp = 16.dp,
    val s: Dp = 8.dp,
    val sectionSpacing: Dp = 24.dp,
    val small: Dp = 8.dp,
    val titlePadding: Dp = 16.dp,
    val verticalPadding: Dp = 12.dp,
    // The larger steps of the screen spacing scale, above medium (16dp).
    val large: Dp = 24.dp,
    val xLarge: Dp = 32.dp,
    val xxLarge: Dp = 48.dp,
    // The smallest step, below small (8dp).
    val extraSmall: Dp = 4.dp,
    val bodyBold: TextStyle = typography.bodyBold,
    val bodyCaps: TextStyle = typography.bodyCaps,
    val bodyLargeBoldTextStyle: TextStyle = typography.bodyLargeBold,
    val bodyLargeRegularTextStyle: TextStyle = typography.bodyLargeRegular,
    val bodyParagraphBoldTextStyle: TextStyle = typography.bodyParagraphBold,
    val bodyParagraphTextStyle: TextStyle = typography.bodyParagraphRegular,
    val bodyRegular: TextStyle = typography.bodyRegular,
    val bodyText: TextStyle = typography.bodyRegular,
    val buttonLabel: TextStyle = typography.buttonML,
    val captionCapsTextStyle: TextStyle = typography.captionCaps,
    val enlargedTextStyle: TextStyle = typography.enlarged,
    val headerTextStyle: TextStyle = typography.headline,
    val relativeWidthTextStyle: TextStyle = typography.bodyRegular,
    val selectedTabStyle: TextStyle = typography.tabBar,
    val textStyle: TextStyle = typography.bodyRegular,
    val titleStyle: TextStyle = typography.titleSmallCaps,
    val unselectedTabStyle: TextStyle = typography.tabBar,
    val digit: TextStyle = typography.numbersBold,
    val title: TextStyle = typography.titleLargeCaps,
    val body: TextStyle = typography.bodyRegular,
    // Small secondary lines such as a comment's age, like summary and reply link.
    val caption: TextStyle = typography.captionRegular,
) {
    private companion object {
        val typography = AppTypography()
    }
}
