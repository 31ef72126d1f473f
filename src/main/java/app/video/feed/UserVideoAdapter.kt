/*
 * Displays a mixed list of one header type and video entities. UserVideoDiffCallback diffs the
 * list, and the item's class decides which holder is created and bound. The host must assign the
 * lateinit callbacks before the list is shown. Binding the last position of a video row fires the
 * end-of-list listener.
 */
package app.video.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ResourceValueFunction0
import app.callbacks3.ActionHandler
import app.profile.edit.EditProfileFragmentLambda
import app.ui.binding.CardImagesBinding
import app.ui.binding.EmptyStateBinding
import pincode.sideeffect2.ActionDispatchLambda
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.viewdata.ChallengeVideoHeader

public class UserVideoAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(UserVideoDiffCallback) {

    /**
     * All video holders share this click handler, and it ignores both of its arguments.
     */
    private val onVideoClicked: ActionDispatchLambda = ActionDispatchLambda { _, _ -> }

    /**
     * Any item that is neither a header nor a video fails fast here, rather than reaching a
     * holder.
     */
    public override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ChallengeVideoHeader -> VIEW_TYPE_HEADER
        is UserVideoEntity -> VIEW_TYPE_VIDEO
        else -> throw IllegalStateException("unknown item type")
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast assumes every holder comes from onCreateViewHolder below.
        with(holder as BaseViewHolder) {
            this.bind(getItem(position))

            if (holder is VideoViewHolder) {
                // The last row is reached at position itemCount - 1, for example position 9 when
                // there are 10 items.
                val isEndReached = position == itemCount - 1
                if (isEndReached) {
                    // The listener is lateinit, so it must be assigned before the last video row
                    // binds, or this throws.
                    reachBottomListener.invoke()
                }
            }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type except video falls back to a header holder.
        return when (viewType) {
            VIEW_TYPE_VIDEO -> VideoViewHolder(
                binding = CardImagesBinding.inflate(inflater, parent, false),
                onClick = onVideoClicked,
            )
            else -> HeaderViewHolder(
                binding = EmptyStateBinding.inflate(inflater, parent, false),
                onTextClick = onHeaderClicked,
            )
        }
    }

    internal lateinit var reachBottomListener: ResourceValueFunction0
    internal var pagingListener: ActionHandler? = null
    /**
     * This must be assigned before the first header holder is created, because that holder
     * captures it.
     */
    internal lateinit var onHeaderClicked: EditProfileFragmentLambda

    public companion object {
        /**
         * These values only need to be distinct from each other. RecyclerView uses them to pool
         * holders separately.
         */
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_VIDEO = 2
    }
}
