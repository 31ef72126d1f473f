package ly.img.android.pesdk.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter of a list that shows nothing: a HorizontalListView holds it while it has no real
 * adapter (when it is made, and after it was detached), so it never runs without one.
 */
class EmptyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        throw IllegalStateException("An empty adapter has no items to show")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        throw IllegalStateException("An empty adapter has no items to bind")
}
