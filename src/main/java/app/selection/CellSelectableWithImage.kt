/*
 * Renders a clickable selection row for a SimpleSelectionUiEntity: a thumbnail, the entity's name
 * and, when selected, a trailing checkmark. The entity's image data is rebuilt field by field as a
 * new ImageEntity before it reaches ImageElement. A tap hands the entity itself back to the
 * caller, who supplies the selected flag on the next composition.
 */
package app.selection

import us.calrivo.R

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.image.ImageEntity
import app.image2.ImageElement
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity

@Composable
public fun CellSelectableWithImage(
    entity: SimpleSelectionUiEntity,
    selected: Boolean,
    onClick: (SimpleSelectionUiEntity) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onClick(entity) })
            .padding(ThemedSurface.spacing.l),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Each image variant maps to an ImageEntity.Variant with url, width and height unchanged,
        // so an empty variant list yields an ImageEntity with no variants.
        val imageEntity = ImageEntity(
            blur = entity.image.blur,
            images = entity.image.images.map { variant ->
                ImageEntity.Variant(
                    url = variant.url,
                    width = variant.width,
                    height = variant.height,
                )
            },
        )

        ImageElement(imageEntity, size = ThemedSurface.spacing.imageSize.value)
        Spacer(Modifier.size(ThemedSurface.spacing.s))
        Text(
            text = entity.name,
            modifier = Modifier.weight(1f),
            color = ThemedSurface.componentTheme.textPrimary,
            style = ThemedSurface.typography.bodyRegular,
        )
        // The spacer is emitted only together with the icon, so unselected rows end at the label.
        if (selected) {
            Spacer(Modifier.size(ThemedSurface.spacing.s))
            Icon(
                painter = painterResource(R.drawable.ic_checkmark_24dp),
                contentDescription = null,
                tint = ThemedSurface.componentTheme.iconInteractivePrimary,
            )
        }
    }
}
