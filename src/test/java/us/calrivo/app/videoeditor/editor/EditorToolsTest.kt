package us.calrivo.app.videoeditor.editor

import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.layer.ColorPipetteLayer
import ly.img.android.pesdk.backend.layer.FocusUILayer
import ly.img.android.pesdk.backend.layer.OverlayLayer
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.stateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.calrivo.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.ShadowGlSurfaceView
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil

/**
 * The tools the launcher's settings offer, each opened from the editor's main menu past the licence check (the test
 * grants the feature itself) and changed through its panel's own controls.
 */
@Config(shadows = [ShadowGlSurfaceView::class])
class EditorToolsTest : ProgramTest() {

    @After
    fun licenseNothing() = license()

    /** The editor with [features] licensed (all of them unless said), [tool] opened from its main menu. */
    private fun openTool(tool: String, id: String, features: List<Feature> = Feature.values().toList()): EditorActivity {
        license(*features.toTypedArray())
        val editor = program.openEditor()
        editor.tapItem(tool)
        assertEquals(id, editor.stateHandler[UiStateMenu::class].q().id)
        return editor
    }

    /** A finger drawn across [view] from [from] to [to] (fractions of its width), at [y] (its vertical middle). */
    private fun drag(view: View, from: Float, to: Float, y: Float = view.height / 2f) {
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_UP to to).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x * view.width, y, 0))
        }
        idle()
    }

    /** Taps the [position]th item of the list [id] (items that show no label). */
    private fun EditorActivity.tapAt(id: Int, position: Int) {
        val list = stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<RecyclerView>(id)
        list.scrollToPosition(position)
        idle(1)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Opens the filter list's B&W folder and taps its first filter. */
    private fun EditorActivity.pickBlackAndWhiteFilter(list: RecyclerView) {
        val folder = (0 until list.adapter!!.itemCount).first {
            list.scrollToPosition(it)
            idle(1)
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.label)?.text == "B&W"
        }
        tapAt(R.id.list, folder)
        tapAt(R.id.list, folder + 1)
    }

    /** The labels of the open panel's list [id], in order (null where an item shows none). */
    private fun EditorActivity.labels(id: Int): List<CharSequence?> {
        val list = stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<RecyclerView>(id)
        return (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it)
            idle(1)
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.label)?.text?.toString()
        }
    }

    private val EditorActivity.layers get() = stateHandler[LayerListSettings::class].layerSettingsList.toList()

    @Test
    fun transformTurnsTheVideo() {
        val editor = openTool("Transform", "imgly_tool_transform")
        editor.tap(R.id.transformRotateLeft)
        assertEquals(270f, editor.stateHandler[TransformSettings::class].rotationDegrees, 0f)
        val pipette = editor.layers.filterIsInstance<ColorPipetteState>().single().layer as ColorPipetteLayer
        assertEquals(editor.stateHandler[EditorShowState::class].canvasTransformation.toShortString(), pipette.transformationSnapshot.toShortString())
    }

    @Test
    fun aCancelledTurnGivesBackTheCropOfTheUnturnedVideo() {
        val editor = openTool("Transform", "imgly_tool_transform")
        val transform = editor.stateHandler[TransformSettings::class]
        val unturned = RectF(transform.cropRect)
        editor.tap(R.id.transformRotateLeft)
        assertNotEquals(unturned, RectF(transform.cropRect))
        editor.tap(R.id.imgly_button_cancel)
        assertEquals(0f, transform.rotationDegrees, 0f)
        assertEquals(unturned, RectF(transform.cropRect))
    }

    @Test
    fun freeCropTakesTheDefaultMaskColour() {
        val editor = openTool("Transform", "imgly_tool_transform")
        assertEquals(editor.getColor(R.color.imgly_crop_aspect_default_color), editor.stateHandler[TransformSettings::class].maskMode)
    }

    /** Drags the start thumb of the open panel's trim slider [id] to its middle; the trim's start moves. */
    private fun EditorActivity.trimStartByItsThumb(id: Int) {
        val slider = stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<TrimSlider>(id)
        val range = slider.obtainRangeRect()
        drag(slider, (range.left - 2f) / slider.width, 0.5f, range.centerY())
        assertTrue(stateHandler[TrimSettings::class].startTime > 0L)
    }

    @Test
    fun compositionTrimsTheStartByItsThumb() =
        openTool("Composition", "imgly_tool_composition").trimStartByItsThumb(R.id.imgly_view_stroke_input)

    @Test
    fun trimAloneWithoutTheCompositionFeatureTrimsTheStartByItsThumb() =
        openTool("Trim", "imgly_tool_trim", Feature.values().filter { it != Feature.COMPOSITION }).trimStartByItsThumb(R.id.trimSlider)

    @Test
    fun adjustmentsSliderSetsTheBrightness() {
        val editor = openTool("Adjust", "imgly_tool_adjustment")
        editor.tapItem("Brightness")
        drag(editor.findViewById(R.id.seekbar), 0.5f, 0.9f)
        assertTrue(editor.stateHandler[ColorAdjustmentSettings::class].brightness > 0f)
    }

    @Test
    fun textToolAddsATextLayer() {
        val editor = openTool("Text", "imgly_tool_text")
        val input = editor.findViewById<EditText>(R.id.textToolInput)
        input.setText("Jump!")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        assertEquals(listOf("Jump!"), editor.layers.filterIsInstance<TextLayerSettings>().map { it.stickerConfig2.text })
        assertEquals("imgly_tool_text_options", editor.stateHandler[UiStateMenu::class].q().id)
    }

    @Test
    fun focusToolSetsTheTappedMode() {
        val editor = openTool("Focus", "imgly_tool_focus")
        editor.tapAt(R.id.optionList, 1)
        assertEquals(FocusSettings.MODE.RADIAL, editor.stateHandler[FocusSettings::class].focusMode)
        assertTrue(editor.layers.filterIsInstance<FocusSettings>().single().layer is FocusUILayer)
    }

    @Test
    fun textDesignToolAddsADesignedText() {
        val editor = openTool("Text design", "imgly_tool_text_design")
        val input = editor.findViewById<EditText>(R.id.txt_fontPreview)
        input.setText("Jump!")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
        val design = editor.layers.filterIsInstance<ObviLixLayerSettings>().single()
        assertEquals("Jump!", design.text)
        assertEquals(design.layerKey, editor.stateHandler[UiStateMenu::class].q().id)
        assertEquals(listOf("Add", "Layout", "Color", "Invert", "Duration", "Delete"), editor.labels(R.id.imgly_option_choose_list))
        editor.tapItem("Invert")
        assertTrue(design.isObviLixInverted)
        editor.tapItem("Delete")
        assertEquals(MenuToolPanel.TOOL_ID, editor.stateHandler[UiStateMenu::class].q().id)
    }

    @Test
    fun filterToolAppliesAFilterOfTheOpenedFolder() {
        val editor = openTool("Filter", "imgly_tool_filter")
        val list = editor.stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<RecyclerView>(R.id.list)
        fun folder(label: String) = (0 until list.adapter!!.itemCount).first {
            list.scrollToPosition(it)
            idle(1)
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.label)?.text == label
        }
        val warmIcon = list.findViewHolderForAdapterPosition(folder("Warm"))!!.itemView.findViewById<ImageView>(R.id.image)
        assertEquals(R.drawable.imgly_filter_category_warm, shadowOf(warmIcon.drawable).createdFromResId)
        val folder = folder("B&W")
        editor.tapAt(R.id.list, folder)
        editor.tapAt(R.id.list, folder + 1)
        assertNotEquals("imgly_filter_none", editor.stateHandler[FilterSettings::class].filterValue.id)
    }

    @Test
    fun aListScrolledAtOnceToAFilterOutsideItsTopLevelStaysPut() {
        val editor = openTool("Filter", "imgly_tool_filter")
        val list = editor.stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<HorizontalListView>(R.id.list)
        editor.pickBlackAndWhiteFilter(list)
        val filter = (list.adapter as DataSourceAdapter).selectedItem!!
        val first = list.linearLayoutManager.findFirstVisibleItemPosition()
        list.scrollToEntity(filter, true, false)
        idle()
        assertEquals(first, list.linearLayoutManager.findFirstVisibleItemPosition())
    }

    @Test
    fun filterToolReopenedOnAPickedFilterShowsItsIntensitySlider() {
        val editor = openTool("Filter", "imgly_tool_filter")
        val list = editor.stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<RecyclerView>(R.id.list)
        editor.pickBlackAndWhiteFilter(list)
        editor.tap(R.id.imgly_button_accept)
        editor.tapItem("Filter")
        val slider = editor.stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById<View>(R.id.seek_slider)
        idleUntil(5_000) { slider.alpha == 1f }
        assertEquals(1f, slider.alpha, 0f)
    }

    @Test
    fun overlayToolAppliesTheTappedOverlay() {
        val editor = openTool("Overlay", "imgly_tool_overlay")
        editor.tapItem("Golden")
        assertEquals("imgly_overlay_golden", editor.stateHandler[OverlaySettings::class].overlayAsset.id)
        assertTrue(editor.layers.filterIsInstance<OverlaySettings>().single().layer is OverlayLayer)
    }

    @Test
    fun frameToolPutsTheTappedFrame() {
        val editor = openTool("Replace frame", "imgly_tool_frame_replacement")
        editor.tapItem("Dia")
        assertEquals("imgly_frame_dia", editor.stateHandler[FrameSettings::class].frameConfig.id)
        editor.tap(R.id.imgly_button_accept)
        assertEquals(listOf("Replace", "Width", "Opacity"), editor.labels(R.id.optionList))
    }

    @Test
    fun brushPaintsAStrokeOnTheStage() {
        val editor = openTool("Brush", "imgly_tool_brush")
        drag(editor.getPreview()!!, 0.3f, 0.7f)
        assertEquals(1, editor.stateHandler[BrushSettings::class].painting.chunks.size)
    }

    @Test
    fun stickerToolPlacesTheTappedStickerWhoseOptionsChangeIt() {
        val editor = openTool("Stickers", "imgly_tool_sticker_selection")
        editor.tapItem("Grin")
        val sticker = editor.layers.filterIsInstance<ImageStickerLayerSettings>().single()
        assertEquals("imgly_tool_sticker_options", editor.stateHandler[UiStateMenu::class].q().id)
        assertEquals(listOf("Add", "Color", "Color", "Flip horizontally", "Flip vertically", "Opacity"), editor.labels(R.id.optionList))
        editor.tapItem("Flip horizontally")
        assertTrue(sticker.horizontalMirrored)
        editor.tapItem("Add")
        editor.tapItem("Grin")
        assertEquals(2, editor.layers.filterIsInstance<ImageStickerLayerSettings>().size)
        assertEquals(listOf(MenuToolPanel.TOOL_ID, "imgly_tool_sticker_options"), editor.stateHandler[UiStateMenu::class].w().map { it.id })
    }

    @Test
    fun stickerOpacityUndoneDrawsTheStickerOpaqueAgain() {
        val editor = openTool("Stickers", "imgly_tool_sticker_selection")
        editor.tapItem("Grin")
        val sticker = editor.layers.filterIsInstance<ImageStickerLayerSettings>().single()
        val opaque = sticker.getColorMatrix().array.toList()
        editor.tapItem("Opacity")
        drag(editor.stateHandler[UiStateMenu::class].q().panel.panelView!!.findViewById(R.id.seekBar), 0.9f, 0.2f)
        assertNotEquals(opaque, sticker.getColorMatrix().array.toList())
        editor.tapAt(R.id.quickOptionList, 2)
        assertEquals(1f, sticker.opacityValue, 0f)
        assertEquals(opaque, sticker.getColorMatrix().array.toList())
    }
}
