/*
 * Shows a navigation bar titled with the send-external label whose back action calls sendExternal
 * with ConfigHolder.Default, remembering that lambda per sendExternal so recomposition reuses it.
 */
package app.deleteaccount.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.di12.ConfigHolder
import navigation.bar.ui.NavigationBar
import us.calrivo.R

@Composable
fun SendExternalContent(sendExternal: (ConfigHolder) -> Unit) {
    NavigationBar(
        title = stringResource(R.string.label_send_external),
        onBackClick = remember(sendExternal) {
            { sendExternal(ConfigHolder.Default) }
        },
    )
}
