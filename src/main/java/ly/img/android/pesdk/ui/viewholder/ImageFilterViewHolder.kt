/*
 * Shows one filter as a selectable list row. bindData sets the title, points the preview at the
 * FilterAsset found for the item's id, requests a render, and records whether that asset is a
 * ValueAsset. setSelectedState uses that flag, so the intensity label shows only on a selected row
 * whose filter has a value. onValueChanged writes the current intensity as a percentage.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.panels.FilterPreviewView
import ly.img.android.pesdk.ui.panels.item.FilterItem

/**
 * The View Holder for Filters
 */
@Keep
open class ImageFilterViewHolder @Keep constructor(v: View) :
  DataSourceAdapter.ItemHolder<FilterItem, Nothing?>(v), View.OnClickListener {

  val contentHolder: View = v.findViewById(R.id.contentHolder)
  val labelTextView: TextView? = v.findViewById(R.id.label)
  val valueTextView: TextView? = v.findViewById(R.id.value)
  val filterPreviewView: FilterPreviewView? = v.findViewById(R.id.filterPreviewView)
  /**
   * Set on every bind and read by setSelectedState, so selection state applied before bindData can
   * show the label for the wrong filter.
   */
  private var showValue: Boolean = false
  private val assetConfig: AssetConfig = stateHandler.getSettings(AssetConfig::class.java)

  init {
    contentHolder.setOnClickListener(this)
  }

  override fun onClick(v: View) {
    dispatchSelection()
    dispatchOnItemClick()
  }

  open fun onValueChanged(filterSettings: FilterSettings) {
    // The intensity is turned into a whole percentage, for example 0.756 becomes 76.
    valueTextView?.text = AppContext.getAppResource().getString(
      R.string.imgly_label_filter_intensity,
      Math.round(filterSettings.filterIntensityValue * 100)
    )
  }

  override fun setSelectedState(selected: Boolean) {
    // INVISIBLE rather than GONE keeps the label's space in the row.
    valueTextView?.visibility = if (selected && showValue) View.VISIBLE else View.INVISIBLE
    contentHolder.isSelected = selected
  }

  override fun bindData(data: FilterItem) {
    labelTextView?.text = data.getTitle(itemView.context)
    val filterAsset = assetConfig.getAssets(FilterAsset::class.java)[data.id]
    // When no asset matches the id, the preview is left untouched.
    if (filterAsset != null) {
      filterPreviewView?.setFilter(filterAsset)
      filterPreviewView?.requestRender()
    }

    // A missing asset gives false, since null is never a ValueAsset.
    showValue = assetConfig.getAssets(FilterAsset::class.java)[data.id] is FilterAsset.ValueAsset
  }
}
