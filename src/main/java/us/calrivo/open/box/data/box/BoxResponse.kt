/*
 * Response holding an optional box, which is null when the payload has none.
 */
package us.calrivo.open.box.data.box

import kotlinx.serialization.Serializable

@Serializable
data class BoxResponse(val box: Box?) {

    @Serializable
    data class Box(
        val id: String,
        val image: String
    )
}
