/*
 * Request body that carries an id and optional join data, with the story URL sent under the key
 * story_url.
 */
package us.calrivo.loyalty.program.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RequestBodyWithId(
    val id: String,
    val data: JoinProgramData? = null,
) {
    @Serializable
    internal data class JoinProgramData(
        @SerialName("story_url") val storyUrl: String? = null,
    )
}
