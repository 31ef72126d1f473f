/*
 * Names two challenge stages, matched to the JSON strings first and second.
 */
package us.calrivo.network.model.media.feed

import com.squareup.moshi.Json

enum class ChallengeStage {
    @Json(name = "first")
    FIRST,
    @Json(name = "second")
    SECOND,
}
