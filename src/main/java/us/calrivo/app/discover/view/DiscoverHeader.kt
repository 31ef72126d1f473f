/*
 * Puts the discover screen's localized title in a single text line, styled as the theme's small
 * headline and stretched across the available width.
 */
package us.calrivo.app.discover.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.calrivo.R

/**
 * The title row at the top of the discover screen.
 */
@Composable
fun DiscoverHeader() {
    // Text fills the row's width with 16 dp inset on each side and 12 dp above and below, so the
    // row is the text's own height plus 24 dp.
    Text(
        text = stringResource(R.string.discover_title),
        style = MaterialTheme.typography.headlineSmall,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
    )
}
