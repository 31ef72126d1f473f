// The editor's state as the list item view holders of the editor panels reach it.
package ly.img.android.pesdk.ui.viewholder

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter

/** The StateHandler of the editor whose context inflated the item view. */
val DataSourceAdapter.ItemHolder<*, *>.stateHandler: StateHandler
    get() = StateHandler.findInViewContext(itemView.context)

/** Display density of the item view (pixels per dp). */
val DataSourceAdapter.ItemHolder<*, *>.uiDensity: Float
    get() = itemView.resources.displayMetrics.density
