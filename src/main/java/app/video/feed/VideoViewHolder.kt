/*
 * Binds a video entity into an image card. It loads the first image, attaches the click handler
 * and shows won, blocked and moderation badges from the entity's flags.
 */
package app.video.feed

import android.net.Uri
import android.view.View
import app.extensions.bindClick
import app.ui.binding.CardImagesBinding
import com.bumptech.glide.Glide
import pincode.sideeffect2.ActionDispatchLambda
import us.calrivo.user.video.domain.model.UserVideoEntity

internal class VideoViewHolder(
    binding: CardImagesBinding,
    private val onClick: ActionDispatchLambda,
) : BaseViewHolder(binding) {
    val cardBinding: CardImagesBinding = binding

    override fun bind(item: Any) {
        // Passing a non-video item throws ClassCastException.
        val video = item as UserVideoEntity

        Glide.with(cardBinding.imageOne)
            .load(Uri.parse(video.media.images.first().url))
            .l()
            .f()
            .centerCrop()
            .into(cardBinding.imageOne)

        bindClick(cardBinding.root, onClick)

        // A null contestResult counts as not won. Every badge is set on each bind so that recycled
        // cards drop stale state.
        cardBinding.isMediaWon.visibility = if (video.contestResult?.isWon == true) View.VISIBLE else View.GONE
        cardBinding.isMediaBlocked.visibility = if (video.isBlocked) View.VISIBLE else View.GONE
        cardBinding.isMediaOnModeration.visibility = if (video.isOnModeration) View.VISIBLE else View.GONE
    }
}
