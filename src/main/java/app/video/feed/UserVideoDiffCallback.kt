/*
 * Tells DiffUtil how to match and compare the adapter's mixed header and video items.
 */
package app.video.feed

import androidx.recyclerview.widget.DiffUtil
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.viewdata.ChallengeVideoHeader

internal object UserVideoDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Contents are compared with equals. An old item of a different class casts to null and
     * compares false.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
        when (newItem) {
            is UserVideoEntity -> oldItem as? UserVideoEntity == newItem
            is ChallengeVideoHeader -> oldItem as? ChallengeVideoHeader == newItem
            else -> false
        }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        when {
            oldItem is UserVideoEntity && newItem is UserVideoEntity -> oldItem.id == newItem.id
            // Any two headers count as the same item, so a header change animates in place.
            oldItem is ChallengeVideoHeader && newItem is ChallengeVideoHeader -> true
            else -> false
        }
}
