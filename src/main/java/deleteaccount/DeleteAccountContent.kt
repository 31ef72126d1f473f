/*
 * Renders a fixed, parameterless block of account-deletion information: four uppercase caption
 * headings, each followed by DescriptionItem rows built from string resources. Sizes, colour and
 * text style are read from ThemedSurface on each composition, and no state is kept. The children
 * are emitted without a container of their own, so the calling layout decides how they are
 * arranged. The sections hold two, two, three and zero items, and the last heading closes the
 * block.
 */
package deleteaccount

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.components.DescriptionItem
import app.store.StoreLambda
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun DeleteAccountContent() {
    // palette holds the spacing sizes and spacing the text styles here.
    val palette = ThemedSurface.spacing
    val spacing = ThemedSurface.typography
    val componentTheme = ThemedSurface.componentTheme
    // The first heading takes palette.l as its top padding. Every heading applies vertical padding
    // before horizontal padding, and the two stack, so both insets hold.
    Text(
        text = stringResource(R.string.addsops).uppercase(),
        modifier = Modifier
            .padding(top = palette.l, bottom = palette.small)
            .padding(horizontal = palette.horizontalPadding),
        color = componentTheme.textSecondary,
        style = spacing.captionCaps
    )
    // Text passed to DescriptionItem is resolved from resources but not uppercased, unlike the
    // headings.
    DescriptionItem(stringResource(R.string.auto_login_screen_info_close))
    // Spacers of palette.itemSpacing separate items within one section. Headings carry their own padding, so
    // no spacer comes before them.
    Spacer(modifier = Modifier.height(palette.itemSpacing))
    DescriptionItem(stringResource(R.string.account_delete_info_hidden))
    // Later headings use palette.large for top padding instead of palette.l, which sets them apart
    // from the preceding items rather than from the screen top.
    Text(
        text = stringResource(R.string.addalmost).uppercase(),
        modifier = Modifier
            .padding(top = palette.large, bottom = palette.small)
            .padding(horizontal = palette.horizontalPadding),
        color = componentTheme.textSecondary,
        style = spacing.captionCaps
    )
    // Each section's first item follows its heading directly, because the heading's palette.small
    // bottom padding supplies that gap.
    DescriptionItem(stringResource(R.string.auto_login_screen_info_request_send_status))
    Spacer(modifier = Modifier.height(palette.itemSpacing))
    DescriptionItem(stringResource(R.string.auto_login_screen_info_send_do_not))
    Text(
        text = stringResource(R.string.auto_login_screen_info_response_title).uppercase(),
        modifier = Modifier
            .padding(top = palette.large, bottom = palette.small)
            .padding(horizontal = palette.horizontalPadding),
        color = componentTheme.textSecondary,
        style = spacing.captionCaps
    )
    DescriptionItem(stringResource(R.string.auto_login_screen_info_response_delete))
    Spacer(modifier = Modifier.height(palette.itemSpacing))
    DescriptionItem(stringResource(R.string.auto_login_screen_info_response_purge))
    // The third section has three items, so it needs two spacers.
    Spacer(modifier = Modifier.height(palette.itemSpacing))
    DescriptionItem(stringResource(R.string.auto_login_screen_info_response_record))
    // The final heading has no items after it, so its palette.small bottom padding ends the block.
    Text(
        text = stringResource(R.string.auto_login_screen_info_do_not_resend).uppercase(),
        modifier = Modifier
            .padding(top = palette.large, bottom = palette.small)
            .padding(horizontal = palette.horizontalPadding),
        color = componentTheme.textSecondary,
        style = spacing.captionCaps
    )
}
