/*
 * Handles effects emitted by the menu screen. On CloseScreenWithResult it sends only the chosen
 * item's id back under the "result" key, then pops the menu off the back stack.
 */
package us.calrivo.app.menu

import androidx.core.os.bundleOf
import app.extensions.popBackStackSafely
import app.extensions.setNavResult
import app.menu.MenuEffect as MenuExternalAction

internal fun MenuFragment.processExternalAction(
    effect: MenuExternalAction,
) {
    when (effect) {
        is MenuExternalAction.CloseScreenWithResult -> {
            val value = MenuNavArg.MenuItem(
                id = effect.item.id,
                labelRes = effect.item.titleId,
                iconRes = effect.item.iconResId,
            )
            val bundle = bundleOf("result" to value.id)
            setNavResult(bundle)
            // The result is set first, so it is already in place when this destination is popped.
            popBackStackSafely()
            return
        }
    }
}
