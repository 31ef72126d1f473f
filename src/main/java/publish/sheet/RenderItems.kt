package publish.sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.buttons.ClickableIconHolder
import theme.AppTheme
import theme.ThemedSurface

/**
 * The publish-method sheet: on the app's theme (the sheet is its own compose root), one icon tile per item in a column padded at
 * top and bottom from the palette, with the palette's item spacing between tiles (none after the
 * last one).
 */
@Composable
fun renderItems(items: List<AlbeRaItem>) {
    AppTheme {
        val palette = ThemedSurface.palette
        Column(modifier = Modifier.padding(top = palette.headerPadding, bottom = palette.bottomPadding)) {
            items.forEachIndexed { index, item ->
                ClickableIconHolder.showClickableIcon(item.onClick, item.textId, item.iconId)
                if (index != items.size - 1) {
                    Spacer(Modifier.width(palette.itemSpacing).height(palette.itemSpacing))
                }
            }
        }
    }
}
