/*
 * Builds the header description for each banner tab by pairing an image, a title string and
 * colours into the state type that InstructionHeader draws. No branch sets headerBackgroundRes, so
 * each of these headers gets a plain coloured background.
 */
package app.instruction.banner

import androidx.compose.runtime.Composable
import colors.Palette
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.banner.domain.BannerTab

object BannerStateFactory {
@Composable
fun createState(tab: BannerTab) = when (tab) {
    BannerTab.DONT_MISS_CHALLENGES -> InstructionHeaderState(
        imageRes = R.drawable.flying_coins,
        titleRes = R.string.challenge_stats_dont_miss,
        titleColor = Palette.titleText,
        background = Palette.background,
        headerBackgroundColor = Palette.primaryAccent
    )

    BannerTab.UPDATE_APP -> InstructionHeaderState(
        imageRes = R.drawable.thumb_up,
        titleRes = R.string.instructions_update,
        titleColor = Palette.titleText,
        background = Palette.background,
        headerBackgroundColor = Palette.secondaryAccent
    )

    // Unlike the other two tabs, this one takes its body background from the themed surface
    // instead of the palette. It shares the primary accent header colour with
    // DONT_MISS_CHALLENGES.
    BannerTab.HOW_TO_GET_MONEY -> InstructionHeaderState(
        imageRes = R.drawable.make_a_fortune,
        titleRes = R.string.how_to_get_money,
        titleColor = Palette.titleText,
        background = ThemedSurface.componentTheme.backgroundPrimary,
        headerBackgroundColor = Palette.primaryAccent
    )
}
}
