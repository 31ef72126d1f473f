/*
 * Fieldless singleton profile variant, encoded by default as an empty JSON object.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable

@Serializable
object MediaProfileUnknownResponse : MediaProfileResponse
