/*
 * Attaches a click listener to the view tagged "add_video_holder" inside the editor's
 * actionbar_button1, only when the UiStateMenu's q() id equals "imgly_tool_composition"; a missing
 * view is skipped by the safe calls.
 */
package video.editor

import activityclicks.ClickListener
import android.view.View
import calls.ObjectCalls
import events.Listener
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import us.calrivo.videoeditor.ImglyVideoEditorActivity

class AddVideoHolderInitializer : ObjectCalls.ObjectCall {
    override fun handle(context: Listener, argument: Any) {
        val editor = argument as ImglyVideoEditorActivity

        if (context.getState(UiStateMenu::class.java).q().id == "imgly_tool_composition") {
            editor.findViewById<View?>(R.id.actionbar_button1)?.findViewWithTag<View>("add_video_holder")
                ?.setOnClickListener(
                    ClickListener(1, editor)
                )
        }
    }
}
