/*
 * Carries a userId string, serialized under the upper-case JSON key USERID.
 */
package us.calrivo.network.request

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class SwitchFollowStateRequest(

    @Json(name = "USERID")
    val userId: String
)
