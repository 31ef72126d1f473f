package app.banner4

import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.VideosCollectionLambda
import databinding.BannerItemBinding

/**
 * Holds the binding and the click handler so recycled views can be rebound.
 */
class BannerViewHolder(
        val binding: BannerItemBinding,
        val onItemClicked: VideosCollectionLambda,
) : RecyclerView.ViewHolder(binding.root)
