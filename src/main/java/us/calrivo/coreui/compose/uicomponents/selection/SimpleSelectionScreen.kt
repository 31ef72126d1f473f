/*
 * Draws a full-screen single-choice list. A navigation bar with the title and back action sits
 * above a column with one selectable cell per item, and the cell equal to entity is marked. Clicks
 * go straight to onItemClick. The screen holds no selection state, so the caller must pass a new
 * entity to move the mark.
 */
package us.calrivo.coreui.compose.uicomponents.selection

import app.selection.CellSelectableWithImage
import app.ui.compose.applySystemBarColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun SimpleSelectionScreen(
    onBackClick: () -> Unit,
    items: List<SimpleSelectionUiEntity>,
    entity: SimpleSelectionUiEntity?,
    onItemClick: (SimpleSelectionUiEntity) -> Unit,
    title: String
) {
    // This runs on every composition, before the screen content is built.
    applySystemBarColors(null)
    StatelessContentScreen(
        topBar = {
            NavigationBar(title, onBackClick = onBackClick)
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.Companion.systemBars)
                    .padding(bottom = ThemedSurface.getPalette().bottomPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Rows keep the list order, and selection uses equals. With items [A, B, C] and
                // entity B, only the second row is marked. A null entity, or one not in the list,
                // marks none. Duplicates equal to entity are all marked.
                for (entity1 in items) {
                    CellSelectableWithImage(
                        entity1,
                        entity1 == entity,
                        onItemClick
                    )
                }
            }
        },
    )
}
