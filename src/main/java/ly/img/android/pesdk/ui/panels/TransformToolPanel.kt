// Written from the main menu's transform tool (UiConfigMainMenu: "imgly_tool_transform") and TransformSettings in this
// tree (the editor SDK's TransformToolPanel is not part of it).
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import us.calrivo.R

/**
 * Transform tool: turns the image a quarter to the left or to the right; each turn is a step of
 * the panel's history.
 */
open class TransformToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val transformSettings: TransformSettings = stateHandler[TransformSettings::class]

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_transform

    override fun feature(): Feature = Feature.TRANSFORM

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(TransformSettings::class.java)

    override fun onAttached(context: Context, view: View) {
        super.onAttached(context, view)
        view.findViewById<View>(R.id.transformRotateLeft)?.setOnClickListener { rotateBy(-90f) }
        view.findViewById<View>(R.id.transformRotateRight)?.setOnClickListener { rotateBy(90f) }
    }

    /** Turns the image by [degrees] from its current rotation. */
    open fun rotateBy(degrees: Float) {
        transformSettings.rotateByDegrees(transformSettings.rotationDegrees + degrees)
        saveLocalState()
    }

    override fun onDetached() {
        panelView?.findViewById<View>(R.id.transformRotateLeft)?.setOnClickListener(null)
        panelView?.findViewById<View>(R.id.transformRotateRight)?.setOnClickListener(null)
    }

    override fun createShowAnimator(view: View): Animator = createSlideInAnimator(view)

    override fun createExitAnimator(view: View): Animator = createSlideOutAnimator(view)

    companion object {
        /** The tool id of the main menu's transform entry. */
        const val TOOL_ID = "imgly_tool_transform"
    }
}
