/*
 * Request body nesting one AdsFeedBuilder under the ads_feed_builder key.
 */
package us.calrivo.admin.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdsStateRequest(
    @SerialName("ads_feed_builder")
    val adsFeedBuilder: AdsFeedBuilder
)
