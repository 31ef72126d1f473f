/*
 * One generation task as reported in JSON. All four fields are non-null, and their Kotlin names
 * differ from the JSON keys given in the annotations.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonClass

import com.squareup.moshi.Json as JsonName

@JsonClass(generateAdapter = true)
data class TrackTask(
    @JsonName(name = "task_id") val taskId: String,
    @JsonName(name = "task_status_code") val statusCode: Int,
    @JsonName(name = "task_status_text") val statusName: String,
    @JsonName(name = "download_link") val url: String
)
