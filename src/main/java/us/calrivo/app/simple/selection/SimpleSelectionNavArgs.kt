/*
 * Bundles the selection screen's navigation inputs: choices, optional preselection, the result
 * request id, title and analytics event name, as Parcelable and Serializable.
 */
package us.calrivo.app.simple.selection

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity

@Parcelize
data class SimpleSelectionNavArgs(
    val selectedItem: SimpleSelectionUiEntity?,
    val items: ArrayList<SimpleSelectionUiEntity>,
    val selectionRequestId: String,
    val title: String,
    val analyticsEventName: String,
) : Parcelable, Serializable
