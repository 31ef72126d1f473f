/*
 * Click binding that reports the holder's absolute adapter position at the time of the tap.
 */
package app.extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.bindClick(view: View, onClick: (pos: Int) -> Any) {
    view.setOnClickListener { onClick(absoluteAdapterPosition) }
}
