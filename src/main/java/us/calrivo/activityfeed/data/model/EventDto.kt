/*
 * Declares an empty sealed, serializable base class with no properties.
 */
package us.calrivo.activityfeed.data.model

import kotlinx.serialization.Serializable

@Serializable
sealed class EventDto
