package us.calrivo.core.firebase.push.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

/**
 * The object a push is about, by id and type. Read by FcmResourceJsonAdapter.
 */
@JsonClass(generateAdapter = true)
@Serializable
data class FcmResource(
    val id: String,
    val type: String,
)
