package com.fenriro.sdk.arcloud.data.source.model

import com.squareup.moshi.JsonClass

/**
 * Json object that is received from the remote destination
 */
@JsonClass(generateAdapter = true)
data class RemoteEffectsResponse(val effects: List<RemoteEffect>)
