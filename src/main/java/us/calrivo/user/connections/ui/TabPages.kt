/*
 * Maps each of the two tab constants to a text tab header built from a string resource. The
 * companion object is empty.
 */
package us.calrivo.user.connections.ui

import tablayout.TabHeader
import us.calrivo.R

internal enum class TabPages {
    Subscribers, Subscriptions;

    fun toTabLayoutUiEntity(): TabHeader.TextHeader =
        TabHeader.TextHeader(
            when (this) {
                Subscriptions -> R.string.global_following
                Subscribers -> R.string.global_followers
            }
        )

    companion object
}
