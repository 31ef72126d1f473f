package app.banner.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.instruction.banner.BannerStateFactory
import app.instruction.banner.InstructionHeader
import app.ui.compose.FormattedAnnotatedText
import app.ui.text2.TextWithIconElement
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.app.instruction.challenge.ui.BannerDismissReference
import us.calrivo.banner.domain.BannerTab

/**
 * Renders the content of the "How to Get Money" banner tab: a header, explanatory
 * text with images and a bottom action button.
 *
 * @param tab banner tab the content is built for
 * @param onClose invoked by the bottom action button
 */
@Composable
fun HowToGetMoneyElement(
    tab: BannerTab,
    onClose: BannerDismissReference
) {
    // The state is derived from the tab each time this function runs and is passed on to the
    // header.
    val state = BannerStateFactory.createState(tab)

    // The column scrolls vertically and joins nested scrolling through the interop connection, so
    // it can scroll inside a view-based scrolling parent that also consumes drag deltas.
    Column(
        modifier = Modifier.Companion
            .fillMaxWidth(1f)
            .nestedScroll(rememberNestedScrollInteropConnection())
            .verticalScroll(rememberScrollState())
    ) {
        // The header gets only the state, with no extra modifier.
        InstructionHeader(state = state, Modifier)

        // === How To Get Money Explanations
        val text = stringResource(R.string.how_to_get_money_explanation)
        val icon = painterResource(R.drawable.ic_how_to_get_money)
        // The first string is the title and the text above is the body shown beside the icon.
        TextWithIconElement(stringResource(R.string.how_to_get_money_title), text, icon)

        // Decorative images use a null content description, so accessibility services skip them.
        Image(
            painter = painterResource(R.drawable.how_to_get_money_step_1),
            contentDescription = null,
            modifier = Modifier.Companion.fillMaxWidth(1f)
        )

        // The same content padding spaces the images from the text and insets the text
        // horizontally.
        Spacer(modifier = Modifier.Companion.height(ThemedSurface.getSpacing().contentPadding))

        Text(
            text = FormattedAnnotatedText.formatAnnotatedString(R.string.how_to_get_money_details),
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = ThemedSurface.getSpacing().contentPadding),
            style = ThemedSurface.getTypography().bodyRegular
        )

        Spacer(modifier = Modifier.Companion.height(ThemedSurface.getSpacing().contentPadding))

        Image(
            painter = painterResource(R.drawable.how_to_get_money_step_2),
            contentDescription = null,
            modifier = Modifier.Companion.fillMaxWidth(1f)
        )
        // === How To Get Money

        // === Do the action
        ActionButton(
            buttonText = stringResource(R.string.how_to_get_money_action),
            action = { onClose.invoke() }
        )
        // === Do the action
    }
}
