/*
 * Renders a country list for a dialog: the content function lays out a padded lazy column and
 * hands each entity to the item function, which draws one clickable row with the localized name
 * and the code. A tap sends that row's entity to the caller's onClick, and the list itself keeps
 * no selection state.
 */
package app.countrycode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.country.CountryInfoEntity
import theme.AppTheme

object CountryCodeComposables {

    @Composable
    fun CountryCodeDialogContent(items: List<CountryInfoEntity>,
        onClick: (CountryInfoEntity) -> Unit) {
        // One interaction source shared by all rows of the list
        val interactionSource = remember { MutableInteractionSource() }
        // Padding is applied at start, end and bottom only, so the top edge stays flush.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.spacing.contentPadding,
                    end = AppTheme.spacing.contentPadding,
                    bottom = AppTheme.spacing.contentPadding,
                )
                .testTag("COUNTRYCODEDIALOG_SCREEN"),
        ) {
            // Keys are list positions, so a row's identity follows its index rather than its
            // entity; after a reorder, the row at index 0 is treated as the same item as before.
            itemsIndexed(
                items = items,
                key = { index, _ -> index },
            ) { _, item ->
                CountryCodeItem(interactionSource, onClick, item)
            }
        }
    }

    @Composable
    fun CountryCodeItem(interactionSource: MutableInteractionSource,
        onClick: (CountryInfoEntity) -> Unit, item: CountryInfoEntity) {
        // Every row gets the same test tag, the first entry of CountryCodes.Ave, and a click shows
        // no ripple because indication is null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag(CountryCodes.Ave[0])
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick(item) },
                )
                .padding(vertical = AppTheme.spacing.contentPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all width left after the spacer and code, so a long name
            // wraps while the code stays at the right edge.
            Text(
                text = stringResource(item.countryNameRes),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyRegular,
            )
            Spacer(modifier = Modifier.width(AppTheme.spacing.elementGap))
            Text(
                text = item.countryCode,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyRegular,
            )
        }
    }

}
