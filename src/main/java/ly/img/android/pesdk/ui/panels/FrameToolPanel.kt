/*
 * Shows the frames from UiConfigFrame, keeping only those that suit the image's current crop
 * aspect, and applies the frame the user taps. Attach copies the resolved aspect from
 * TransformSettings, filters the list, and preselects the frame in use. onAspectChange updates the
 * aspect and filters the list again. A tap sets FrameSettings.frameConfig. The frame's default
 * width is applied only when no real frame was set at attach time. On detach, FrameSettings is
 * deactivated if the frame is still "imgly_frame_none".
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.utils.FilteredDataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.PanelAnimatorListener

/**
 * Tool panel for picking the frame on an image
 */
open class FrameToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<FrameItem> {

    // Keeps the current frame width when another frame is picked
    private var keepFrameScale: Boolean = false

    private val frameSettings = stateHandler.getStateModel(FrameSettings::class.java)
    private val assetConfig = stateHandler.getStateModel(AssetConfig::class.java)
    /**
     * Lookup from frame id to FrameAsset. Both filters use it to turn a list item into its asset.
     */
    private val frameAssets: ConfigMap<FrameAsset> = this.assetConfig.getAssetMap(FrameAsset::class.java)
    private val uiConfig: UiConfigFrame = stateHandler.getStateModel(UiConfigFrame::class.java)

    private var listView: HorizontalListView? = null
    /**
     * Aspect the filters compare against; it is set on attach and on every aspect change.
     */
    private var currentAspect: CropAspectAsset? = null
    private var itemList: FilteredDataSourceIdItemList<AbstractIdItem> = FilteredDataSourceIdItemList()

    override fun getLayoutResource(): Int =
        LAYOUT

    override fun getHistorySettings(): Array<Class<out Settings<*>>> =
        arrayOf(FrameSettings::class.java, LayerListSettings::class.java)

    override val historyLevel: Int
        get() = 1

    override fun onAttached(context: Context, authority: View) {
        super.onAttached(context, authority)

        listView = authority.findViewById(R.id.optionList)

        currentAspect = this.stateHandler.getStateModel(TransformSettings::class.java).resolvedAspect

        itemList.sourceList = this.uiConfig.frameListValue
        // The filter reads currentAspect, so the aspect must be assigned before refilter runs.
        itemList.filter = FilteredDataSourceIdItemList.IdItemFilter<AbstractIdItem> { frameAllowedOnAttach(it as FrameItem) }
        itemList.refilter()

        val listAdapter = DataSourceAdapter()
        listAdapter.setData(itemList)
        // Highlights the item whose id matches the frame already applied.
        listAdapter.setSelection(itemList.findById(frameSettings.frameConfig.id, false))
        listAdapter.itemClickListener = this
        this.listView?.adapter = listAdapter

        // If a real frame is already set, its width is kept when the user switches frames. If the
        // frame was "imgly_frame_none", the first pick takes the asset's default width.
        keepFrameScale = "imgly_frame_none" != frameSettings.frameConfig.id

    }

    override fun onBeforeDetach(authority: View, forced: Boolean): Int {
        return super.onBeforeDetach(authority, forced)
    }

    override fun onDetached() {

    }

    /**
     * If the frame is still "imgly_frame_none", FrameSettings is deactivated here.
     */
    override fun onDetach() {
        // No frame was chosen, so the frame settings get deactivated
        if ("imgly_frame_none" == frameSettings.frameConfig.id) {
            frameSettings.setActive(false, true)
        }
    }

    override fun onItemClick(optionItem: FrameItem) {
        val asset = this.assetConfig.getAssetMap(FrameAsset::class.java)
            .getById(optionItem.id) as FrameAsset

        frameSettings.frameConfig = asset

        // Example: starting from "imgly_frame_none", keepFrameScale is false, so every pick in
        // this session sets the frame width to the picked asset's defaultWidth.
        if (!keepFrameScale) {
            frameSettings.frameWidth = asset.defaultWidth
        }
    }

    /**
     * Swaps in the aspect-change filter and refilters the list shown by the attached adapter, so
     * frames that do not fit drop out.
     */
    fun onAspectChange(settings: TransformSettings) {
        currentAspect = settings.resolvedAspect
        itemList.filter = FilteredDataSourceIdItemList.IdItemFilter<AbstractIdItem> { frameAllowedOnAspectChange(it as FrameItem) }
        itemList.refilter()
    }

    private fun frameAllowedOnAttach(frameItem: FrameItem): Boolean {
        // An item whose frame is not in the asset config is not listed.
        val frame = frameAssets.getById(frameItem.id) ?: return false

        // A frame is kept if it fits all aspects, has a free aspect, fits currentAspect, or has a
        // crop aspect that is null or free. For example, a frame with no crop aspect is always
        // kept.
        return (frame.fitsAllAspects() || frame.hasFreeAspect() || frame.fitsAspect(currentAspect) ||
                (frame.cropAspect?.isFree ?: true))
    }

    private fun frameAllowedOnAspectChange(frameItem: FrameItem): Boolean {
        // An item whose frame is not in the asset config is not listed.
        val frame = frameAssets.getById(frameItem.id) ?: return false

        // Uses the same rules as frameAllowedOnAttach, applied with the updated currentAspect.
        return (frame.fitsAllAspects() || frame.hasFreeAspect() || frame.fitsAspect(currentAspect) ||
                (frame.cropAspect?.isFree ?: true))
    }

    override fun createShowAnimator(pivotView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(pivotView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(pivotView, "translationY", listView?.height?.toFloat() ?: 0f, 0f))
        animatorSet.addListener(PanelAnimatorListener(pivotView))
        animatorSet.duration = 300
        return animatorSet
    }

    override fun createExitAnimator(pivotView: View): Animator {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(pivotView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(pivotView, "translationY", 0f, listView?.height?.toFloat()
                ?: 0f))
        animatorSet.addListener(PanelAnimatorListener(pivotView))
        animatorSet.duration = 300
        return animatorSet
    }

    companion object {
        private const val LAYOUT = R.layout.imgly_panel_tool_frame
        const val TOOL_ID = "imgly_tool_frame_replacement"
    }
}
