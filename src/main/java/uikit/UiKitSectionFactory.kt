/*
 * Builds showcase data. findDrawableEntries turns matching drawable ids into entries that each
 * draw their image. createSectionList wraps entries into one expandable category whose sections
 * each render through UiKitSection.
 */
package uikit

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.core.content.res.ResourcesCompat
import drawables.DrawableIds
import ui.expandablesection.ExpandableSectionUiEntity
import painter.toPainter

fun createSectionList(
    category: String,
    entries: List<UiKitSectionEntity>
): ExpandableSectionUiEntity {
    return ExpandableSectionUiEntity(
        category = category,
        sectionUis = entries.map { e ->
            @Composable {
                UiKitSection(
                    description = e.description,
                    content = e.content
                )
            }
        }
    )
}

fun findDrawableEntries(context: Context, namePart: String): ArrayList<UiKitSectionEntity> {
    // Drawable resource ids are looked up by reflection over the id holder's static fields
    val fields = DrawableIds::class.java.fields

    val matchingDrawablePairs = fields.filter {
        // This is a case-sensitive substring test, so "arrow" keeps arrow_left and back_arrow but
        // not ARROW.
        it.name.contains(namePart)
    }.map {
        Pair(
            ResourcesCompat.getDrawable(
                context.resources, it.getInt(null), null
            )!!,
            it.name
        )
    }

    return matchingDrawablePairs.map {
        UiKitSectionEntity(
            description = "Id: ${it.second}",
            content = {
                Image(painter = it.first.toPainter(), contentDescription = null)
            }
        )
    } as ArrayList<UiKitSectionEntity>
}
