package us.calrivo.app.videoeditor.editor

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.activity.stateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import us.calrivo.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.ShadowGlSurfaceView
import us.calrivo.app.launcher.idle

/**
 * The tools the launcher's settings offer, each opened from the editor's main menu past the licence check (the test
 * grants the feature itself) and changed through its panel's own controls.
 */
@Config(shadows = [ShadowGlSurfaceView::class])
class EditorToolsTest : ProgramTest() {

    @After
    fun licenseNothing() = license()

    /** The editor with all features licensed, [tool] opened from its main menu. */
    private fun openTool(tool: String, id: String): EditorActivity {
        license(*Feature.values())
        val editor = program.openEditor()
        editor.tapItem(tool)
        assertEquals(id, editor.stateHandler[UiStateMenu::class].q().id)
        return editor
    }

    /** A finger drawn across [view] from [from] to [to] (fractions of its width), at its vertical middle. */
    private fun drag(view: View, from: Float, to: Float) {
        val time = SystemClock.uptimeMillis()
        val y = view.height / 2f
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_UP to to).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x * view.width, y, 0))
        }
        idle()
    }

    private val EditorActivity.layers get() = stateHandler[LayerListSettings::class].layerSettingsList.toList()

    @Test
    fun transformTurnsTheVideo() {
        val editor = openTool("Transform", "imgly_tool_transform")
        editor.tap(R.id.transformRotateLeft)
        assertEquals(270f, editor.stateHandler[TransformSettings::class].rotationDegrees, 0f)
    }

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
    }

    @Test
    fun stickerToolPlacesTheTappedSticker() {
        val editor = openTool("Stickers", "imgly_tool_sticker_selection")
        editor.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(1, editor.layers.filterIsInstance<ImageStickerLayerSettings>().size)
        assertNotEquals("imgly_tool_sticker_selection", editor.stateHandler[UiStateMenu::class].q().id)
    }
}
