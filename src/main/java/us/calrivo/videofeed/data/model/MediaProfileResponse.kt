/*
 * All profile variants share this root, which is decoded through MediaProfileSerializer.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable
import serializers.MediaProfileSerializer

@Serializable(with = MediaProfileSerializer::class)
sealed interface MediaProfileResponse
