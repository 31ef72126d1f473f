package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface MediaProfileResponse
