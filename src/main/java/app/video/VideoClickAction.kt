/*
 * Click handlers written as () -> Unit classes that forward captured inputs to a callback or store
 * when invoked.
 */
package app.video

import androidx.recyclerview.widget.RecyclerView
import app.feed.action.OpenLikes as FrameAction
import app.store.StoreLambda
import app.videoview.SystemCard.UserVideoCard

internal class VideoClickAction(
    private val onClick: (
        id: String, userId: String
    ) -> Unit,
    private val videoItem: Video
) : () -> Unit {

    override fun invoke() = videoItem.let {
        onClick(
            it.id,
            it.userId
        )
    }
}

internal class FrameActionStoreHolder(
    private val sendAction: StoreLambda,
    private val frame: UserVideoCard
) : () -> Unit {

    override fun invoke() {
        // Wraps the card in the OpenLikes action, imported here under the name FrameAction.
        sendAction(
            FrameAction(frame)
        )
    }
}

class VideoClickAction2(
    private val holder: RecyclerView.ViewHolder,
    private val onClick: (Int) -> Unit
) : () -> Unit {

    // Ignores clicks on holders that are no longer bound to an adapter position.
    override fun invoke() = holder.bindingAdapterPosition.takeIf {
        // The position is read on each click, not at construction, so it reflects moves made after
        // binding.
        it != RecyclerView.NO_POSITION
    }?.let(onClick) ?: Unit
}

internal class SettingsClickAction(
    private val share: () -> Unit,
    private val setExpanded: (Boolean) -> Unit
) : () -> Unit {

    /**
     * The let chain calls share first and then setExpanded(false), so the section collapses after
     * sharing.
     */
    override fun invoke() = setExpanded
        .let { _ ->
            share()

            false
        }.let(setExpanded)
}
