/*
 * Wraps a single string, open, in a kotlinx-serializable data class.
 */
package us.calrivo.analytics.android.repository

import kotlinx.serialization.Serializable

@Serializable
data class HubLinkRequest(
    val open: String
)
