/*
 * Shows a list of banners in a RecyclerView and reports a tap as the tapped banner's tab.
 * ListAdapter compares each submitted list using the given diff callback. onCreateViewHolder
 * inflates banner_item and gives every holder the same click handler. onBindViewHolder fills in
 * the image, title and colors and wires the click. The handler looks up the item by index when the
 * tap happens, so it reads the current list, and it does nothing while callback is null.
 */
package app.banner4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import app.extensions.bindClick
import app.extensions.setTextColorRes
import us.calrivo.R
import us.calrivo.banner.domain.BannerTab
import databinding.BannerItemBinding

class BannerAdapter(
        diffCallback: BannerDiffCallback,
) : ListAdapter<BannerViewItem, BannerViewHolder>(diffCallback) {

    /**
     * Set by the owner to receive taps; while it is null, taps are dropped.
     */
    var callback: ((BannerTab) -> Unit)? = null

    // Hands the tab of the clicked banner to the callback
    private val itemClickHandler: (Int) -> Unit = { index ->
        callback?.invoke(getItem(index).tab)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val curBanner = getItem(position)
        with(holder.binding) {
            image.setImageResource(curBanner.image)
            textTitle.setText(curBanner.text)
            textTitle.setTextColorRes(curBanner.textColor)
            containerBanner.setBackgroundColor(
                    ContextCompat.getColor(
                            containerBanner.context,
                            curBanner.backgroundColor
                    )
            )
        }
        // The click is wired again on every bind, so a recycled holder's root view always uses the
        // shared handler.
        holder.bindClick(holder.binding.root, holder.onItemClicked)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return BannerViewHolder(
                binding = BannerItemBinding.bind(layoutInflater.inflate(R.layout.banner_item, parent, false)),
                onItemClicked = itemClickHandler,
        )
    }
}
