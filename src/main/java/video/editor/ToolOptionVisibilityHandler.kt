package video.editor

import calls.ObjectCalls
import events.Listener
import kotlinx.coroutines.launch
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel
import us.calrivo.videoeditor.ImglyVideoEditorActivity

/**
 * The type chosen at construction decides which argument class is expected; a mismatched argument
 * fails the cast.
 */
class ToolOptionVisibilityHandler
internal constructor(private val type: Int) : ObjectCalls.ObjectCall {
    override fun handle(context: Listener, argument: Any) {
        when (type) {
            0 ->
                (argument as ImglyVideoEditorActivity).run {
                    val state = context.getState(VideoCompositionSettings::class.java)
                    // Saving the composition runs on the state manager's scope, so this call
                    // returns before the save finishes.
                    stateManager.value.scope.launch {
                        SaveVideoOverlayJob(stateManager.value, state).run()
                    }
                }

            // Types 1 and other values both refresh quick option visibility from the current menu
            // state, only on different panels.
            1 ->
                (argument as FrameOptionToolPanel).changeQuickOptionVisibility(
                    context.getState(
                        UiStateMenu::class.java
                    )
                )

            else -> (argument as StickerOptionToolPanel).changeQuickOptionVisibility(
                context.getState(
                    UiStateMenu::class.java
                )
            )
        }
    }
}
