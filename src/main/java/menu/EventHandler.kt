/*
 * Subscribes to the menu intent channel on the UI and translates each CloseScreenWithResult intent
 * into the matching external effect carrying the same item.
 */
package menu

import app.menu.MenuEffect
import app.menu.MenuIntent
import app.store.EventChannel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<MenuIntent>,
    sendExternal: (MenuEffect) -> Unit,
) {
    // Remembered per sendExternal, so a new handler is built only when that callback changes.
    val handleIntent = remember<suspend (MenuIntent) -> Unit>(sendExternal) {
        { intent: MenuIntent ->
            when (intent) {
                is MenuIntent.CloseScreenWithResult -> sendExternal(
                    MenuEffect.CloseScreenWithResult(
                        intent.item
                    )
                )
            }
        }
    }

    eventDispatcher.collectOnUi(handleIntent)
}
