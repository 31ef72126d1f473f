/*
 * Applies the receiver's a(0f) only when enabled is true; otherwise the receiver is returned
 * unchanged, so the modifier can always be chained.
 */
package app.webview

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import content.ComposableContent3
import d1.a

class ConditionalModifier(val enabled: Boolean) : ComposableContent3<Modifier> {
    override fun apply(receiver: Modifier, composer: Composer?, changed: Int): Modifier {
        return if (enabled) {
            receiver.a(0f)
        } else {
            receiver
        }
    }
}
