/*
 * Builds a vertically scrolling Compose column for one banner tab: a header driven by state
 * derived from the tab, a two-line title, four text-and-image rows and a closing button. Only the
 * header depends on the tab; every other element reads fixed string and drawable resources.
 */
package app.banner.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.instruction.banner.BannerStateFactory
import app.instruction.banner.InstructionHeader
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.banner.domain.BannerTab

@Composable
fun DontMissChallengeContent(tab: BannerTab) {
    val bannerState = BannerStateFactory.createState(tab)
    // Read during composition because LocalContext is only available there, while the button's
    // click lambda runs later, outside composition.
    val context = LocalContext.current

    // The interop connection passes nested scroll events to an enclosing View-based scrolling
    // parent, so the inner scroll and the host's scrolling work together.
    Column(
        modifier = Modifier.Companion.fillMaxWidth(1f)
            .nestedScroll(rememberNestedScrollInteropConnection())
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        InstructionHeader(bannerState, Modifier);
        InfoWithTextElement(
            stringResource(R.string.modal_window_title_dont_miss_1),
            stringResource(R.string.modal_window_title_dont_miss_2)
        )
        // The first and third images sit on the theme's secondary background with square corners;
        // the second and fourth keep the default modifier.
        InfoWithTextAndImageElement(
            text = stringResource(R.string.modal_window_body_dont_miss_1),
            image = painterResource(R.drawable.ic_lord_off),
            imageModifier = Modifier.Companion
                .background(ThemedSurface.componentTheme.backgroundSecondary, shape = RectangleShape),
        )
        InfoWithTextAndImageElement(
            text = stringResource(R.string.modal_window_body_dont_miss_2),
            image = painterResource(R.drawable.ice_ball),
        )
        InfoWithTextAndImageElement(
            text = stringResource(R.string.modal_window_body_dont_miss_3),
            image = painterResource(R.drawable.link_lord),
            imageModifier = Modifier.Companion
                .background(ThemedSurface.componentTheme.backgroundSecondary, shape = RectangleShape),
        )
        InfoWithTextAndImageElement(
            text = stringResource(R.string.modal_window_body_dont_miss_4),
            image = painterResource(R.drawable.link_off),
        )
        // The safe cast means that if the context is not itself an Activity, tapping the button
        // does nothing.
        ActionButton(
            buttonText = stringResource(R.string.modal_window_dont_miss_action_button_title),
            action = { (context as? Activity)?.finish() }
        )
    }
}
