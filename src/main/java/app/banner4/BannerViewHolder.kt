/*
 * Holds one banner row's binding and the adapter's shared click handler, which takes an item
 * index.
 */
package app.banner4

import androidx.recyclerview.widget.RecyclerView
import databinding.BannerItemBinding

class BannerViewHolder(
        val binding: BannerItemBinding,
        val onItemClicked: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root)
