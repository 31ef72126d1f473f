/*
 * Shows challenge cards in a RecyclerView and asks for more items as the end is reached.
 * ListAdapter diffs submitted lists with ItemDiffCallback. onCreateViewHolder inflates a card and
 * gives the holder the status formatter and click action. onBindViewHolder fills that card from
 * one item. Binding the last position calls reachBottomListener, which is lateinit and must be
 * assigned before that bind, or reading it throws.
 */
package challenges.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.challenge.status.ChallengeStatusText
import app.extensions.bindClick
import app.format.AmountFormatter
import app.format.DurationFormatter
import app.ui.binding2.ItemCardBinding
import app.ui.mappers.ActionLambda
import avatar2.AvatarContent
import us.calrivo.R
import us.calrivo.challenges.domain.ChallengeItem

class ChallengeAdapter(
    val challengeStateTextFormatter: ChallengeStatusText
) : ListAdapter<ChallengeItem, ChallengeViewHolder>(ItemDiffCallback.ITEM_CALLBACK) {

    /**
     * With 1 here the check matches itemCount - 1; for 5 items, binding position 4 triggers the
     * listener.
     */
    private val footerCount = 1

    val onItemClick = ActionLambda(5, this)
    // Receives the id of the tapped challenge; set by the screen before the first click.
    lateinit var onItemClicked: (String) -> Unit
    lateinit var reachBottomListener: () -> Unit
    lateinit var retryListener: () -> Unit

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        val item = getItem(position)

        with(holder.binding) {
            holder.bindClick(container, holder.onClick)

            badgeText.text = item.name
            subtitleText.text = item.description
            if (item.isFree) {
                titleText.setText(R.string.no_amount)
            } else {
                // A non-free item must carry a reward; the !! throws when it is null.
                titleText.text = AmountFormatter.format(item.reward!!)
            }
            footerText.text = DurationFormatter.format(item.participantCount, cardView.resources)
            detailText.text = holder.challengeStateTextFormatter.describe(item)

            val avatarUrl = item.authorAvatar
            // Compose content is set again on each bind, replacing what the recycled view showed
            // before.
            avatar.binding.root.setContent {
                AvatarContent(avatarUrl, item.authorConfirmed, avatar)
            }
        }

        // Reaching the last item asks for the next page
        if (position == itemCount - footerCount) {
            reachBottomListener.invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val binding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ChallengeViewHolder(binding, challengeStateTextFormatter, onItemClick)
    }

    class ItemDiffCallback private constructor() : DiffUtil.ItemCallback<ChallengeItem>() {

        companion object {
            val ITEM_CALLBACK = ItemDiffCallback()
        }

        /**
         * Items with the same id count as one item that changed, not as a removal plus an
         * insertion. areContentsTheSame then uses equals to decide whether to rebind.
         */
        override fun areItemsTheSame(oldItem: ChallengeItem, newItem: ChallengeItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ChallengeItem, newItem: ChallengeItem): Boolean {
            return oldItem == newItem
        }
    }

}
