/*
 * Gives every feed view holder one shared, untyped bind entry point for the adapter to call.
 */
package app.video.feed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BaseViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    internal abstract fun bind(item: Any)
}
