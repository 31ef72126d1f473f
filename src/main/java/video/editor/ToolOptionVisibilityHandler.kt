package video.editor

import calls.ObjectCalls
import events.Listener
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel

/**
 * The type chosen at construction decides which argument class is expected; a mismatched argument
 * fails the cast.
 */
class ToolOptionVisibilityHandler
internal constructor(private val type: Int) : ObjectCalls.ObjectCall {
    override fun handle(context: Listener, argument: Any) {
        when (type) {
            // Type 0 (us.calrivo.videoeditor.ImglyVideoEditorActivity, absent; nothing constructs this type) is dropped.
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
