// Written from its subclasses and callers in this tree (the editor SDK's ColorOptionToolPanel is not part of it).
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import us.calrivo.R

/**
 * Base of the panels that pick one colour (brush, sticker ink/tint, text fore-/background, text
 * design): shows [getColorList] as a horizontal list with the entry of [getColor] selected; a tap
 * on an entry (the pipette entry starts the pipette), or a colour picked with the pipette ([setPipetteColor], run on
 * "ColorPipetteState.COLOR" through the event table ColorOptionCalls), is handed to [setColor].
 */
abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceAdapter.OnItemClickListener<ColorItem> {

    private val pipetteState: ColorPipetteState = stateHandler[ColorPipetteState::class]
    private var listView: RecyclerView? = null
    private var listAdapter: DataSourceListAdapter? = null

    /** The colour the edited object has now. */
    abstract fun getColor(): Int

    /** Applies [color] to the edited object. */
    abstract fun setColor(color: Int)

    /** The colours offered, from the panel's UI config. */
    abstract fun getColorList(): ArrayList<ColorItem>

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_color_option

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        val adapter = DataSourceListAdapter()
        val colors = getColorList()
        adapter.setData(colors)
        adapter.setOnItemClickListener(this)
        adapter.setSelection(colors.firstOrNull { it.data.color == getColor() })
        listAdapter = adapter
        listView = view.findViewById<RecyclerView>(R.id.colorOptionList)?.also {
            it.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    override fun onItemClick(data: ColorItem) {
        if (data is ColorPipetteItem) {
            // The pipette layer lets the user pick from the image; the colour arrives in setPipetteColor.
            pipetteState.setActive(true, true)
        } else {
            setColor(data.data.color)
        }
    }

    /** Takes over the colour the pipette picked; no list entry stays selected unless one has it. */
    fun setPipetteColor() {
        val color = pipetteState.pickedColor
        setColor(color)
        listAdapter?.setSelection(getColorList().firstOrNull { it.data.color == color })
    }

    override fun onDetached() {
        listView?.adapter = null
        listView = null
        listAdapter = null
    }

    override fun createShowAnimator(view: View): Animator = createSlideInAnimator(view)

    override fun createExitAnimator(view: View): Animator = createSlideOutAnimator(view)
}
