package us.calrivo.core.firebase.push.model

import com.squareup.moshi.JsonClass

/**
 * The object a push is about, by id and type. Read by FcmResourceJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class FcmResource(
    val id: String,
    val type: String,
)
