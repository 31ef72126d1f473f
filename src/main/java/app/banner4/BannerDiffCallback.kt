/*
 * Tells ListAdapter how to compare banner lists: two items count as the same only when all their
 * data-class fields are equal.
 */
package app.banner4

import androidx.recyclerview.widget.DiffUtil

class BannerDiffCallback : DiffUtil.ItemCallback<BannerViewItem>() {
    override fun areItemsTheSame(oldItem: BannerViewItem, newItem: BannerViewItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: BannerViewItem, newItem: BannerViewItem): Boolean {
        return oldItem == newItem
    }

}
