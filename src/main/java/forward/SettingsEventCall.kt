// Written from the event call tables that construct it (the editor tool panels' *Calls classes); the
// editor SDK's class is not part of it.
package forward

import calls.CallsProvider
import events.Listener
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel

/**
 * A panel's reaction to a settings event, by [kind]. Kind 7: the sticker's colorize colour changed,
 * so the sticker option panel shows it.
 */
class SettingsEventCall(private val kind: Int) : CallsProvider.Call {
    override fun handle(listener: Listener, target: Any, flag: Boolean) {
        when (kind) {
            7 -> (target as StickerOptionToolPanel).updateColor()
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
