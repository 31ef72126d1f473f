package us.calrivo.coreui.compose.uicomponents.selection

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Simple model, contains [String] for id, to be able title the selected item using [name] parameter
 */
@Parcelize
data class SimpleSelectionUiEntity(
    val id: String,
    val name: String,
    val image: ImageUiEntity
): Parcelable {

    /**
     * Nested so it is always parceled together with its parent entity.
     */
    @Parcelize
    data class ImageUiEntity(
        val blur : String,
        val images: ArrayList<Variant>
    ): Parcelable {
        /**
         * Width and height are kept as strings, not numbers.
         */
        @Parcelize
        data class Variant(
            val url: String,
            val width: String,
            val height: String
        ): Parcelable
    }
}
