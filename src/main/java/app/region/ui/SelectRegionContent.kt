/*
 * Draws the region picker: a description caption, a search field wired to the store, and a
 * scrolling list of selectable cells, one per region. User events reach the store through
 * sendAction, wrapped in remembered handler objects, so nothing here changes state directly. On
 * each recomposition the caller supplies the list, the selected region and the current search
 * text. The keyboard Done action is handled through the focus manager rather than the store.
 */
package app.region.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import editprofile.ui.SendTextLambda as CodeActionHandler
import app.callbacks.ActionDispatchFunction0
import app.region.RegionEntity
import app.selection.CellSelectable
import app.avatar.SettingsActionLambda as ActionLambda
import app.store.StoreLambda
import app.ui.SearchBarTextField
import app.webview.WebViewCallbackAction
import theme.ThemedSurface
import us.calrivo.R

/**
 * Regions are drawn in the given order with no filtering here. selectedRegion may be null, in
 * which case no cell is marked selected.
 */
@Composable
fun selectRegionElement(regions: List<RegionEntity>, sendAction: StoreLambda, selectedRegion: RegionEntity?, searchFieldValue: String, screenName: String) {
    // Read once per composition from the composition local; the keyboard Done handler (which clears the focus)
    // is rebuilt only when this value changes.
    val localClickCallback = LocalFocusManager.current
    // The outer column stacks the caption, the search field and the list from top to bottom. Only
    // the inner list scrolls, so the caption and the search field stay above it.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caption has a medium top gap and small sides and bottom, and its side padding
        // matches the search field below.
        Text(
            text = stringResource(R.string.content_region_description),
            modifier = Modifier.fillMaxWidth().padding(
                start = ThemedSurface.spacing.small,
                end = ThemedSurface.spacing.small,
                top = ThemedSurface.spacing.medium,
                bottom = ThemedSurface.spacing.small
            ),
            color = ThemedSurface.colors.textPrimary,
            style = ThemedSurface.typography.captionBold
        )
        // The search text goes to the store as a SearchAction, the clear button sends an empty one.
        // Done as the IME action lets the keyboard action below handle submission instead of
        // inserting a newline.
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        val keyboardDoneAction = androidx.compose.runtime.remember(localClickCallback) { ActionLambda(0, localClickCallback) }
        // The field is controlled: it shows searchFieldValue from state, so typed text appears
        // only after the store updates that value. Its handlers are keyed on sendAction, so they
        // stay stable across recompositions.
        SearchBarTextField(
            value = searchFieldValue,
            onValueChange = androidx.compose.runtime.remember(sendAction) { CodeActionHandler(sendAction, 2) }.let { send -> { text: String -> send(text) } },
            modifier = Modifier.fillMaxWidth().padding(
                start = ThemedSurface.spacing.small,
                end = ThemedSurface.spacing.small,
                bottom = ThemedSurface.spacing.small
            ),
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(keyboardDoneAction),
            onClearClick = androidx.compose.runtime.remember(sendAction) { WebViewCallbackAction(sendAction, 1) }
        )
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A plain iterator loop over regions, so an empty list leaves an empty scroll area.
            // Cells get no key, so their composition identity follows list position.
            val localIterator = regions.iterator()
            while (localIterator.hasNext()) {
                val localRegionEntity = localIterator.next()
                // The comparison uses RegionEntity equality, so any entry equal to selectedRegion
                // is marked, not only the same instance. If the list holds duplicates, every equal
                // entry shows as selected.
                val areRegionsEqual = localRegionEntity == selectedRegion
                // The click handler is remembered per sendAction and region and carries the region
                // it was built for.
                val onRegionClick = androidx.compose.runtime.remember(sendAction, localRegionEntity) { ActionDispatchFunction0(sendAction, 3, localRegionEntity) }
                // onClick wraps the remembered handler in a new lambda on each composition.
                CellSelectable(
                    name = localRegionEntity.name,
                    selected = areRegionsEqual,
                    onClick = { onRegionClick() }
                )
            }
        }
    }
}
