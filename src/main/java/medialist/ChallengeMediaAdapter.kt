package medialist

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.viewdata.ChallengeVideoHeader

/**
 * The media grid of one challenge stage: a [ChallengeVideoHeader] row (view type 1, spanning the
 * row) followed by the stage's videos (view type 0), each a thumbnail with its like count.
 */
class ChallengeMediaAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiff) {

    /** Called on a tap on the header, which explains the stage's rules. */
    var onHeaderClicked: () -> Unit = {}

    /** Called once the last item is bound, to ask for the next page. */
    var reachBottomListener: () -> Unit = {}

    /** Called on a tap on a video. */
    var onItemClicked: (UserVideoEntity) -> Unit = {}

    // The bottom is reported once per loaded list, so a slow page load is not asked for again
    // each time the last row is rebound.
    private var bottomReported = false

    /**
     * Marks a new list as shown, so reaching its bottom asks for the next page again.
     */
    fun onLoadFinished() {
        bottomReported = false
    }

    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is ChallengeVideoHeader) VIEW_TYPE_HEADER else VIEW_TYPE_VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        return if (viewType == VIEW_TYPE_HEADER) {
            val text = TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = (16 * density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            HeaderHolder(text)
        } else {
            val frame = FrameLayout(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (180 * density).toInt())
            }
            val image = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            val likes = TextView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM or Gravity.START,
                )
                val padding = (6 * density).toInt()
                setPadding(padding, padding, padding, padding)
                setTextColor(0xFFFFFFFF.toInt())
            }
            frame.addView(image)
            frame.addView(likes)
            VideoHolder(frame, image, likes)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                val header = getItem(position) as ChallengeVideoHeader
                holder.text.text = header.text
                holder.text.setOnClickListener { onHeaderClicked() }
            }
            is VideoHolder -> {
                val video = getItem(position) as UserVideoEntity
                holder.image.load(video.thumbUrl)
                holder.likes.text = video.likes.count.toString()
                holder.itemView.setOnClickListener { onItemClicked(video) }
            }
        }
        if (position == itemCount - 1 && !bottomReported) {
            bottomReported = true
            reachBottomListener()
        }
    }

    private class HeaderHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private class VideoHolder(view: View, val image: ImageView, val likes: TextView) : RecyclerView.ViewHolder(view)

    private object ItemDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is ChallengeVideoHeader && newItem is ChallengeVideoHeader -> oldItem.id == newItem.id
            oldItem is UserVideoEntity && newItem is UserVideoEntity -> oldItem.id == newItem.id
            else -> false
        }

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }

    private companion object {
        const val VIEW_TYPE_VIDEO = 0
        const val VIEW_TYPE_HEADER = 1
    }
}
